package cn.prilafen.android.pontos.card;

import com.tmall.wireless.tangram.structure.card.StickyCard;

/**
 * "pontos-container-sticky": a container whose one cell (such as the sec-kill tabs or a tab pager)
 * sticks to the top of the page once scrolled there.
 */
public class StickyContainerCard extends StickyCard {
}
