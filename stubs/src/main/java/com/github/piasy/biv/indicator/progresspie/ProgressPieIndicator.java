// Stand-in for BigImageViewer's ProgressPieIndicator: images show at once here, so no progress.
package com.github.piasy.biv.indicator.progresspie;

public class ProgressPieIndicator {
}
