/*
 * A Spring component with no members yet; it only registers an empty bean.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas;

import org.springframework.stereotype.Component;

@Component
public class CompDevolucaoComprasVendas {

}
