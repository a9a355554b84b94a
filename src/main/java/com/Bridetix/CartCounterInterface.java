/*
 * Callback that CartAdapter invokes after a cart change so its owner can refresh the cart count.
 */
package com.Bridetix;

public interface CartCounterInterface
{
    public void cartcount();
}
