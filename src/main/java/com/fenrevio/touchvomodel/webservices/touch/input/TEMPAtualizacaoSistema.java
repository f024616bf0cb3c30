/*
 * An empty class with no fields or methods beyond Object's.
 */
package com.fenrevio.touchvomodel.webservices.touch.input;


public class TEMPAtualizacaoSistema {
}
