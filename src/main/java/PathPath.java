/**
 * A FIFO queue of Path objects linked through their next field. add appends at the end, and top
 * unlinks the head and returns it, or null when the queue is empty.
 */
class PathPath {
	
	Path start;
	
	Path end;
	
    public boolean empty() {
    	if (start!=null) {
    		return false;
    	}
    	return true;
    }
    
    public Path top() {
    	Path ret = start;
    	if (start!=null) {
    		start=start.next;
    	}
    	return ret;
    }
    
    public void add(Path t) {
    	if (start==null) {
    		start=t;
    		end=t;
    		return;
    	}
    	end.next=t;
    	end=end.next;
    }
    
}
