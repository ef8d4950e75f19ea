/*
 * Lazily walks a file tree as a sequence, driven by a stack of nodes in which the top node hands
 * out the next file and is popped once it is exhausted. Directories are pushed as new nodes when
 * met, so the stack size is the current depth and maxDepth caps it. In top-down order a directory
 * is yielded before its children, in bottom-up order after them. onEnter can veto a directory,
 * onLeave runs once its entries are used up, and onFail receives directories whose listing returns
 * null. Each iterator builds its own stack, so the sequence can be iterated more than once.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.collections.AbstractIterator
import kotlin.io.AccessDeniedException

/**
 * A file tree walker that traverses a directory in a defined order.
 */
class FileTreeWalker(private val start: File, private val direction: WalkDirection = WalkDirection.TOP_DOWN,
                     private val onEnter: ((File) -> Boolean)?,
                     private val onLeave: ((File) -> Unit)?,
                     private val onFail: ((File, IOException) -> Unit)?,
                     private val maxDepth: Int = Int.MAX_VALUE) : FileSequence<File>
{
    /**
     * Builds a walker with no callbacks and no depth limit.
     */
    constructor(start: File, direction: WalkDirection) : this(start, direction, null, null, null)
    
    private abstract class Node(val root: File)
    {
        abstract fun nextFile(): File?
    }
    
    private abstract class DirectoryNode(rootDir: File) : Node(rootDir)
    
    // TopDownDirectoryNode -> FileNode -> (FileNode | DirectoryNode)*
    // BottomUpDirectoryNode -> (FileNode | DirectoryNode)* -> FileNode
    private inner class TopDownDirectoryNode(rootDir: File) : DirectoryNode(rootDir)
    {
        private var rootVisited = false
        private var files: Array<File>? = null
        private var index = 0
        
        /**
         * The first call yields the directory itself unless onEnter returns false; in that case
         * the node ends at once, and neither its children nor onLeave are reached. Children are
         * listed only on the second call, so onEnter always runs before any listing.
         */
        override fun nextFile(): File?
        {
            if (!rootVisited)
            {
                if (onEnter?.invoke(root) == false) return null
                rootVisited = true
                return root
            }
            else
            {
                val filesArray = files
                if (filesArray != null)
                {
                    if (index < filesArray.size) return filesArray[index++]
                }
                else
                {
                    files = root.listFiles()
                    // A null listing is reported and then treated like an empty directory, falling
                    // through to onLeave.
                    if (files == null) onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                    val fileList = files
                    if (fileList != null && fileList.isNotEmpty())
                    {
                        return fileList[index++]
                    }
                }
            }
            
            onLeave?.invoke(root)
            return null
        }
    }
    
    private inner class BottomUpDirectoryNode(rootDir: File) : DirectoryNode(rootDir)
    {
        private var rootVisited = false
        private var files: Array<File>? = null
        private var index = 0
        private var failed = false
        
        /**
         * Lists the children on the first call and yields them before the directory itself. The
         * failed flag stops a null listing from being retried on later calls. If onEnter returns
         * false, the node ends without yielding the root or calling onLeave.
         */
        override fun nextFile(): File?
        {
            var localFiles = files
            if (!failed && localFiles == null)
            {
                if (onEnter?.invoke(root) == false) return null
                
                localFiles = root.listFiles()
                files = localFiles
                if (localFiles == null)
                {
                    onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                    failed = true
                }
            }
            if (localFiles != null && index < localFiles.size) return localFiles[index++]
            
            if (!rootVisited)
            {
                rootVisited = true
                return root
            }
            
            onLeave?.invoke(root)
            return null
        }
    }
    
    private class FileNode(rootFile: File) : Node(rootFile)
    {
        private var visited = false
        
        /**
         * Yields its single file once, then null so the iterator pops the node.
         */
        override fun nextFile(): File?
        {
            if (visited) return null
            visited = true
            return root
        }
    }
    
    public override fun iterator(): Iterator<File> = FileIterator()
    
    private inner class FileIterator : AbstractIterator<File>()
    {
        private val stack = ArrayDeque<Node>()
        
        init
        {
            // A start that is neither a directory nor a file, such as a missing path, gives an
            // empty sequence.
            if (start.isDirectory)
            {
                stack.push(directoryNode(start))
            }
            else if (start.isFile)
            {
                stack.push(FileNode(start))
            }
            else
            {
                done()
            }
        }
        
        override fun computeNext()
        {
            val next = findNext()
            if (next != null) setNext(next) else done()
        }
        
        private fun directoryNode(file: File) = when (direction)
        {
            WalkDirection.TOP_DOWN -> TopDownDirectoryNode(file)
            WalkDirection.BOTTOM_UP -> BottomUpDirectoryNode(file)
        }
        
        private fun findNext(): File?
        {
            while (true)
            {
                val topNode = stack.peek() ?: return null
                val file = topNode.nextFile()
                if (file == null)
                {
                    stack.pop()
                }
                else
                {
                    // A file equal to the node's root is the directory itself being yielded, so it
                    // must not be pushed again. A directory met while the stack already holds
                    // maxDepth nodes is returned without descending into it; with maxDepth 1 only
                    // the start node is on the stack, so its child directories are yielded but not
                    // entered.
                    if (file == topNode.root || !file.isDirectory || stack.size >= maxDepth)
                    {
                        return file
                    }
                    else
                    {
                        stack.push(directoryNode(file))
                    }
                }
            }
        }
    }
}
