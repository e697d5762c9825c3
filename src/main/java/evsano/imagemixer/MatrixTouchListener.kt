package evsano.imagemixer

import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * Lets one finger drag an ImageView's picture: the image matrix is translated by how far the finger
 * has moved since it went down. The view needs scaleType matrix.
 */
class MatrixTouchListener(context: Context) : View.OnTouchListener {

    private val startMatrix = Matrix()
    private var startX = 0f
    private var startY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val imageView = view as ImageView
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startMatrix.set(imageView.imageMatrix)
                startX = event.x
                startY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val matrix = Matrix(startMatrix)
                matrix.postTranslate(event.x - startX, event.y - startY)
                imageView.imageMatrix = matrix
            }
        }
        return true
    }
}
