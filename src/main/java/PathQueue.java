/**
 * The FIFO queue that newpath searches with. add wraps x, y and the predecessor fore in a new
 * PathElem and appends it, and top unlinks the head and returns it, or null when empty.
 */
class PathQueue {
	
	PathElem start;
	
	PathElem end;
	
    public boolean empty() {
    	if (start!=null) {
    		return false;
    	}
    	return true;
    }
    
    public PathElem top() {
    	PathElem ret = start;
    	if (start!=null) {
    		start=start.next;
    	}
    	return ret;
    }
    
    public void add(int x,int y,PathElem fore) {
    	PathElem t = new PathElem(x,y,fore);
    	if (start==null) {
    		start=t;
    		end=t;
    		return;
    	}
    	end.next=t;
    	end=end.next;
    }
    
}
