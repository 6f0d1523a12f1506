/*
 * Shows the filesystem as a Swing tree with single selection and reports every selection change to
 * ItemListeners as an ItemEvent carrying the selected File. A hidden RootTreeNode holds one
 * DirectoryTreeNode per filesystem root. Each DirectoryTreeNode lists its directory only when its
 * children are first asked for, then caches them until refresh clears them. FileTreeNode is a
 * childless leaf. setSelectedFile splits a File into name components and matches them against node
 * names from the root down to build a TreePath. In directories-only mode, directory listings keep
 * only subdirectories, so no file leaves appear.
 */
package com.rensalix.webphotopublish;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**

* An ItemSelectable which presents a selection of files or directories to the user.
*/
public class FileSelector extends javax.swing.JPanel implements java.awt.ItemSelectable {

    /**
     * Copied into every DirectoryTreeNode when it is created, so it cannot change the filtering of
     * a tree that is already built.
     */
    private boolean directoriesOnly;
    private JTree trFileTree;
    /**
     * Created on the first addItemListener call; while it is still null, firing events does
     * nothing.
     */
    private EventListenerList listenerList = null;
    
    public FileSelector(boolean directoriesOnly) {
        this.directoriesOnly = directoriesOnly;
        initComponents ();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        trFileTree = new JTree();
        // The RootTreeNode is hidden by setRootVisible(false), so the top level the user sees is
        // the filesystem roots.
        trFileTree.setModel(new DefaultTreeModel(new RootTreeNode(directoriesOnly)));
        setLayout(new BorderLayout());
        trFileTree.setRootVisible(false);
        trFileTree.setAutoscrolls(true);
        TreeSelectionModel model = trFileTree.getSelectionModel();
        // Single selection guarantees that getSelectedFile and getSelectedObjects have at most one
        // node to report.
        model.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        trFileTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                trFileTreeValueChanged(evt);
            }
        });
        add(trFileTree, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Turns every selection change, including a cleared selection, into one ItemEvent. It is
     * SELECTED with the File, or DESELECTED with a null item when nothing or only the hidden root
     * is selected.
     */
    private void trFileTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        File selectedFile = getSelectedFile();
        ItemEvent event;
        if (selectedFile == null) {
            event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.DESELECTED);
        }
        else {
            event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedFile, ItemEvent.SELECTED);
        }
        fireItemListenerItemStateChanged(event);
    }
    
    /**
     * Sets the pane's selected file to the specified file.  Scrolls to the 
     * selection.
     * Refreshes the tree display. If the filename does not exist then the
     * selection goes down to the nearest existing parent. A null file selects
     * nothing.
     */
    public void setSelectedFile(File f) {
        if (f == null) {
            trFileTree.clearSelection();
            return;
        }
        // A relative path is matched from its filesystem root like any other.
        f = f.getAbsoluteFile();
        // Pushes names from the leaf up to the root, so popping yields the root first. For
        // example, on Unix /a/b pushes "b", "a", then "/", and pops "/", "a", "b".
        Stack composition = new Stack();
        do {
            File parent = f.getParentFile();
            String name = f.getName();
            // A root's getName is empty, so the full toString is used instead; this matches how
            // DirectoryTreeNode.toString labels roots.
            if (parent == null) {
                name = f.toString();
            }
            composition.push(name);
            f = parent;
        } while (f != null);
    
        DefaultTreeModel model = (DefaultTreeModel)trFileTree.getModel();
        TreeNode node = (TreeNode)model.getRoot();
        TreePath path = new TreePath(model.getRoot());
            
        String name;
        
        while (!composition.empty() && (name = (String)composition.pop()) != null) {
            // Mirrors the rule in DirectoryTreeNode.toString, which shows an empty name as "/", so
            // the comparison below can succeed.
            if (name.equals("")) {
                name = "/";
            }
            // On a DirectoryTreeNode, children() triggers the lazy directory listing. Because the
            // loop does not break, the last child with a matching name wins.
            Enumeration children = node.children();
            TreeNode found = null;
            while (children.hasMoreElements()) {
                TreeNode child = (TreeNode)children.nextElement();
                if (child.toString().equals(name)) {
                    found = child;
                }
            }
            // Stops at the deepest component that exists, leaving path on that ancestor. If even
            // the root component is unmatched, path holds only the hidden root, and
            // getSelectedFile then returns null.
            if (found == null) {               
                /* This is the nearest match */
                break;
            }
            path = path.pathByAddingChild(found);
            node = found;
        }
        
        // Setting the path fires the tree selection listener, so ItemListeners are notified
        // through trFileTreeValueChanged.
        trFileTree.setSelectionPath(path);

        trFileTree.invalidate();
        scrollToSelection();
        trFileTree.repaint();
    }
    
    /**
     * Scrolls to the selection.
     */
    public void scrollToSelection() {
        trFileTree.scrollPathToVisible(trFileTree.getSelectionPath());
    }
    
    /**
     * Refreshes the selected node of the tree display.
     */
    public void refreshSelection() {
        // Only the selected node's cache is dropped. The root re-reads listRoots, and a directory
        // forgets its listing. nodeStructureChanged then makes the tree ask for children again,
        // which re-reads the disk.
        TreePath selection = trFileTree.getSelectionPath();
        if (selection != null) {
            TreeNode node = (TreeNode)selection.getLastPathComponent();
            if (node instanceof RootTreeNode) {
                ((RootTreeNode)node).refresh();
            }
            else if (node instanceof DirectoryTreeNode) {
                ((DirectoryTreeNode)node).refresh();
            }
            else if (node instanceof FileTreeNode) {
                ((FileTreeNode)node).refresh();
			}
            ((DefaultTreeModel)trFileTree.getModel()).nodeStructureChanged(node);
        }
	}

    
    /**
     * Maps the last node of the selection path back to a File. It gives null when nothing is
     * selected or when the hidden root is the selection.
     */
    public File getSelectedFile() {
        File result = null;
        TreePath selectionPath = trFileTree.getSelectionPath();
        if (selectionPath != null) {
            TreeNode node = (TreeNode)selectionPath.getLastPathComponent();
            if (node instanceof RootTreeNode) {
                result = null;
            }
            else if (node instanceof DirectoryTreeNode) {
                result = ((DirectoryTreeNode)node).getDirectory();
            }
            else if (node instanceof FileTreeNode) {
                result = ((FileTreeNode)node).getFile();
            }
        }
        return result;
    }
    
    
    /**
     * Manual test that shows a directories-only selector in a frame, selects a path after two
     * seconds, then prints the selection every second forever.
     */
    public static void main(String[] args) {
        // For testing
        FileSelector fs = new FileSelector(true);
        JFrame f = new JFrame();
        f.setSize(640,480);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(fs);
        f.getContentPane().add(scrollPane);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        try {Thread.sleep(2000);} catch (InterruptedException e) {}
        fs.setSelectedFile(new File("/home/jdoe/webphotopublish/foo/bar"));
        try {Thread.sleep(2000);} catch (InterruptedException e) {}
        fs.scrollToSelection();
        
        while (true) {
            System.out.println("Selected = "+fs.getSelectedFile().getAbsolutePath());
            try {Thread.sleep(1000);} catch (InterruptedException e) {}        
        }
    }
    
    /**
     * Leaf for a plain file. getIndex is always -1 and children is always empty, because it never
     * holds child nodes.
     */
    private final static class FileTreeNode implements TreeNode {
        private TreeNode parent;
        private File file;
        public FileTreeNode(TreeNode parent, File file) {
            this.parent = parent;
            this.file = file;
        }
        
        public int getIndex(TreeNode treeNode) { return -1; }
        public TreeNode getParent() { return parent; }
        public java.util.Enumeration children() { 
            return new Vector(0).elements(); 
       }
        public int getChildCount() { return 0; }
        public boolean getAllowsChildren() { return false; }
        public TreeNode getChildAt(int index) { return null; }
        public boolean isLeaf() { return true; }

        public String toString() {
            // setSelectedFile compares path components against this name.
            return file.getName();
        }
        
        public File getFile() {
            return file;
        }
        
        public void refresh() {
            // nothing to do
        }
    }
    
    /**
     * Directory node whose child nodes are built from a directory listing on first use and cached
     * until refresh.
     */
    private final static class DirectoryTreeNode implements TreeNode {
        private TreeNode parent;
        private boolean directoriesOnly;
        private boolean isRoot;
        private File dir;

        /**
         * The two arrays run in parallel: children[i] is built from contents[i], in the order
         * dir.list returned the names.
         */
        private String[] contents;
        private TreeNode[] children;
        
		/**
		 * isRoot makes toString show the whole root path, because getName on a root is empty.
		 */
		public DirectoryTreeNode(TreeNode parent, File dir, boolean isRoot, boolean directoriesOnly) {
            this.parent = parent;
            this.dir = dir;
            this.isRoot = isRoot;
            this.directoriesOnly = directoriesOnly;
        }
        
        /**
         * Every child query goes through here, so the directory is read at most once between
         * refreshes. Synchronized with refresh, so another thread never sees a half-filled array.
         */
        private synchronized TreeNode[] getTreeNodes() {
            if (children == null) {
                if (directoriesOnly) {
                    // The filter keeps only names that resolve to directories, so in this mode
                    // every child becomes a DirectoryTreeNode.
                    contents = dir.list(new FilenameFilter() {
                        public boolean accept(File dir, String file) {
                            return (new File(dir, file)).isDirectory();
                        }
                    });
                }
                else {
                    contents = dir.list();
                }
                // dir.list gives null when the directory cannot be read; an empty array makes
                // such a directory simply show no children.
                if (contents == null) {
                    contents = new String[0];
                }

                children = new TreeNode[contents.length];
                for (int i = 0; i < contents.length; i++) {
                    File file = new File(dir, contents[i]);
                    if (file.isDirectory()) {
                        children[i] = new DirectoryTreeNode(this, file, false, directoriesOnly);
                    }
                    else {
                        children[i] = new FileTreeNode(this, file);
                    }
                }
            }
            return children;
        }
        
        public int getIndex(TreeNode treeNode) {
            TreeNode[] treenodes = getTreeNodes();
            int found = -1;
            // Compares by identity and stops at the first hit; a node that is not a child gives
            // -1.
            for (int i = 0; found == -1 &&  i < treenodes.length; i++) {
                if (treenodes[i] == treeNode) found = i;
            }
            return found;
        }
        public TreeNode getParent() { return parent; }
        public java.util.Enumeration children() { 
            TreeNode[] treenodes = getTreeNodes();
            // Copies the cached nodes into a new Vector on every call, so callers cannot alter the
            // cache through the enumeration.
            Vector v = new Vector(treenodes.length);
            for (int i = 0; i < treenodes.length; i++) {
                v.addElement(treenodes[i]);
            }
            return v.elements(); 
        
       }
        public int getChildCount() { return getTreeNodes().length; }
        public boolean getAllowsChildren() { return true; }
        /**
         * An index outside 0..getChildCount()-1 throws ArrayIndexOutOfBoundsException from the
         * array access.
         */
        public TreeNode getChildAt(int index) { return getTreeNodes()[index]; }
        /**
         * Always non-leaf, so even an empty or unreadable directory is drawn as expandable.
         */
        public boolean isLeaf() { return false; }
        public String toString() {
            String result;
            if (isRoot) {
                result = dir.toString();
            }
            else {
                result = dir.getName();
            }
            if (result.equals("")) result = "/";
            return result;
        }
        
        public File getDirectory() {
            return dir;
        }

        /**
         * The next child query re-reads the directory and creates new child nodes, which discards
         * their cached listings too.
         */
        public synchronized void refresh() {
            children = null;
        }
    }

    /**
     * Invisible top node holding one DirectoryTreeNode per File.listRoots entry, such as "/" on
     * Unix or each drive on Windows.
     */
    private final static class RootTreeNode implements TreeNode {
        private File[] roots;
        private boolean directoriesOnly;
        private TreeNode[] rootNodes;
        public RootTreeNode(boolean directoriesOnly) {
            this.directoriesOnly = directoriesOnly;
            // Calling refresh here fills rootNodes before any TreeNode method can run, so the
            // array is never null.
            refresh();
        }
        
        public int getIndex(TreeNode treeNode) {
            int found = -1;
            for (int i = 0; found == -1 && i < rootNodes.length; i++) {
                if (rootNodes[i] == treeNode) found = i;
            }
            return found;
        }
        public TreeNode getParent() { return null; }
        public java.util.Enumeration children() {
            Vector v = new Vector(rootNodes.length);
            for (int i = 0; i < rootNodes.length; i++) {
                v.addElement(rootNodes[i]);
            }
            return v.elements(); 
        }
        public int getChildCount() { return rootNodes.length; }
        /**
         * Both this and isLeaf depend on whether any roots were found at the last refresh.
         */
        public boolean getAllowsChildren() { return rootNodes.length > 0; }
        public TreeNode getChildAt(int index) { return rootNodes[index]; }
        public boolean isLeaf() { return rootNodes.length == 0; }

        /**
         * Replaces every root node with a new one, which discards all cached listings in the whole
         * tree.
         */
        public void refresh() {
            roots = File.listRoots();
            rootNodes = new TreeNode[roots.length];
            for (int i = 0; i < roots.length; i++) {
                rootNodes[i] = new DirectoryTreeNode(this, roots[i], true, directoriesOnly);
            }
        }
        
        public String toString() {
            return "Root";
        }
    }


    // ItemSelectable implementation
    /**
     * Gets the selected items as an array, or null if nothing is selected. The FileSelector
     * will always have a single selected item only which is either a File or
     * null.
     * @return The selected item array. If an item is selected, it will always
     * be at position [0]. If the output array is null, no items are selected.
     */
    public Object[] getSelectedObjects() {
        // Gives null rather than an empty array when nothing is selected, as ItemSelectable
        // allows.
        Object[] result = null;
        File file = getSelectedFile();
        if (file != null) {
            result = new Object[1];
            result[0] = file;
        }
        return result;
    }

    /**
     * Synchronized so that two threads adding at once cannot each create a separate list.
     */
    public synchronized void addItemListener(ItemListener listener) {
        if (listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(ItemListener.class, listener);
    }
    
    public synchronized void removeItemListener(ItemListener listener) {
        listenerList.remove(ItemListener.class, listener);
    }

    /**
     * EventListenerList stores (class, listener) pairs in one array, so the loop steps back by
     * two. Listeners therefore hear the event in reverse order of registration, on the thread that
     * changed the selection.
     */
    private void fireItemListenerItemStateChanged(ItemEvent event) {
        if (listenerList == null) return;
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ItemListener.class) {
                ((ItemListener)listeners[i+1]).itemStateChanged(event);
            }
        }
    }

    
}
