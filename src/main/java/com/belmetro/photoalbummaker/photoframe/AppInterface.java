/*
 * Package-private contract for three setup steps: initialization, view binding and listener
 * registration.
 */
package com.belmetro.photoalbummaker.photoframe;

interface AppInterface {
    public void init();
    public void bindView();
    public void addListner();

}
