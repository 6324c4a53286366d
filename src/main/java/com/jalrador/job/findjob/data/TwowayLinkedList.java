/*
 * Keeps pages in a doubly linked chain that can grow at either end, tracking one cursor and one
 * page index per end. The first page has index 0. Each append raises the end index by one, and
 * each prepend lowers the head index by one, so head pages get negative indices. The direction
 * flag is set by whichever of addToEnd or addFromHead ran last, and it decides which end add and
 * free work on. getNodeByIndex walks forward from the head cursor to reach a page number.
 */
package com.jalrador.job.findjob.data;

public class TwowayLinkedList<Type> {
    /** A stored page as its readers see it. */
    public interface LinkNode<Type> {
        Type getValue();
    }

    public static class PageNode<Type> implements LinkNode<Type> {
        /**
         * Raw-typed links shared by the list's cursors; all of the list's navigation goes through
         * them.
         */
        PageNode prev, next;
        private Type value;

        /**
         * Links start out pointing at the node itself, and add always replaces both of them before
         * the node joins the chain.
         */
        PageNode(Type value) {
            this.prev = this;
            this.next = this;
            this.value = value;
        }

        public Type getValue() {
            return this.value;
        }
   }

    /**
     * Set only when the first page is added and cleared only when free empties the list; isEmpty
     * tests it.
     */
    private PageNode listhead = null;

    private int totalnode = 0;
    /**
     * Index of the page at the end cursor; after n appends to a one-page list it equals n.
     */
    private int pagenum_writetoend = 0;
    /**
     * Index of the page at the head cursor; after n prepends to a one-page list it equals -n.
     */
    private int pagenum_writefromhead = 0;
    private PageNode currnode_writetoend = null;
    private PageNode currnode_writefromhead = null;
    private PageNode currnode_read = null;

    private boolean isdirlast = true;

    //for UI display
    private int listsize = 0; //List's Size
    public int totalfromserver = 0;

    public TwowayLinkedList() {
    }

    public TwowayLinkedList(int initialCapacity) {
    }

    public boolean isEmpty() {
        return listhead == null ? true : false;
    }

    public int size() {
        return listsize;
    }

    /**
     * Picks the side used by add(value, index) and free(count) without adding anything.
     */
    public void setDir(boolean isdirlast) {
        this.isdirlast = isdirlast;
    }

    //index is pageindex
    public boolean add(Type value, int index) {
        boolean bresult = true;
        if (isdirlast == true) {
            bresult = addToEnd(value, index);
        } else {
            bresult = addFromHead( value, index);
        }
        return bresult;
    }

    /**
     * Trims from the same end the last write went to.
     */
    public void free(int freecount) {
        if (isdirlast == true) {
            free(freecount, true);
         } else {
            free(freecount, false);
        }
    }

    public boolean addToEnd(Type pagenode, int index) {
        isdirlast = true;
        return add(pagenode, true, index);
    }

    public boolean addFromHead(Type pagenode, int index) {
        isdirlast = false;
        return add(pagenode, false, index);
    }

    public PageNode getCurrNode() {
        return currnode_read;
    }

    /**
     * Walks index minus the head index steps forward from the head cursor; e.g. with the head at
     * -2 and index 1 it takes 3 steps. Indices outside the head-to-end range return null.
     */
    public PageNode<Type> getNodeByIndex(int index) {
        PageNode node = null;
        if (index <= pagenum_writetoend && index >= pagenum_writefromhead) {
            node = currnode_writefromhead;
            for (int i = pagenum_writefromhead; i < index; i++) {
                    node = node.next;
            }
        } else if (index < pagenum_writefromhead) {

        } else if (index > pagenum_writetoend) {

        }
        return node;
    }

    /**
     * The index only gates acceptance and is never stored: the new page always takes the next
     * number at its end. For example, with the end at 2, add(v, 5) succeeds as page 3.
     */
    private boolean add(Type pagenode, boolean dirlast, int index) {
        boolean bresult = false;
        PageNode newpagenode = new PageNode(pagenode);
        if (listhead == null) {
            // An empty list accepts only page 0 as its first page.
            if (index != 0) {
                return bresult;
            } else {
                newpagenode.prev = null;
                newpagenode.next = null;
                listhead = newpagenode;
                currnode_writefromhead = listhead;
                currnode_writetoend = listhead;
                pagenum_writefromhead = 0; // Index Start From Zero
                pagenum_writetoend = 0; // Index Start From Zero
                totalnode = 1;
                listsize = 1;
            }
        } else {
            if (dirlast == true) {
                // An append is refused when the index lies below the current end index; an index
                // equal to it is accepted.
                if (index < pagenum_writetoend) {
                    return bresult;
                } else {
                    newpagenode.prev = currnode_writetoend;
                    newpagenode.next = null;
                    currnode_writetoend.next = newpagenode;
                    currnode_writetoend = newpagenode;
                    pagenum_writetoend++;
                    listsize++;
                }
            } else {
                // A prepend is refused when the index lies above the current head index.
                if (index > pagenum_writefromhead) {
                    return bresult;
                } else {
                    newpagenode.prev = null;
                    currnode_writefromhead.prev = newpagenode;
                    newpagenode.next = currnode_writefromhead;
                    currnode_writefromhead = newpagenode;
                    pagenum_writefromhead--;
                }
            }
            totalnode++;
        }
        bresult = true;
        return bresult;
    }

    /**
     * Counts pages by walking from the head cursor to the end cursor, starting at 1; for an empty
     * list both cursors are null and equal, so it still returns 1.
     */
    private int getNodeTotal() {
        int nodetotal = 1;
        PageNode pnode = currnode_writefromhead;
        if (currnode_writefromhead != currnode_writetoend) {
            pnode = currnode_writefromhead;
            while (pnode != currnode_writetoend) {
                pnode = pnode.next;
                nodetotal++;
            }
        }
        return nodetotal;
    }

    /**
     * When the count does not cover every page, it unlinks that many pages one at a time from the
     * chosen end and moves that end's index back toward the other end.
     */
    private void free(int freecount, boolean dirlast) {
        int nodetotal = getNodeTotal();
        // A request to free all the nodes, or more, empties the list.
        if (freecount >= nodetotal) {
            listhead = null;
            currnode_writetoend = null;
            currnode_writefromhead = null;
            currnode_read = null;
            pagenum_writetoend = 0;
            pagenum_writefromhead = 0;
            totalnode = 0;
            listsize = 0;
            return;
        }
        // A count of zero or less leaves the list unchanged.
        while (freecount > 0) {
            freecount--;
            totalnode--;
            if (dirlast == true) {
                currnode_writetoend = currnode_writetoend.prev;
                currnode_writetoend.next = null;
                pagenum_writetoend--;
                listsize--;
            } else {
                currnode_writefromhead = currnode_writefromhead.next;
                currnode_writefromhead.prev = null;
                pagenum_writefromhead++;
            }
        }
    }
}
