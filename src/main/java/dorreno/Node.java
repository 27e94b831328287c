package dorreno;

public class Node{

	public String label;
        public boolean visited = false;
        public  boolean first = true;
        /**
         * Must equal this node's position in the nodes list and its matrix row.
         */
        public int index;
        public Node(String label, int index){
            this.label = label;
            this.index = index;
        }
        // for the tree
        Node oldprevious = null; // parent on the BFS path
        Node oldprevious2 = null; // alternative parent

        int pcounter;
	

}
