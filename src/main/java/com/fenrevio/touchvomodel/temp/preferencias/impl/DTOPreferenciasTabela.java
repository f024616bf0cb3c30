/*
 * One table preference: a key and its columns setting, both plain strings.
 */
package com.fenrevio.touchvomodel.temp.preferencias.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPreferenciasTabela {

    private String colunas;
    private String key;

    public DTOPreferenciasTabela() {
    }
}
