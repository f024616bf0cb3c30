/*
 * Wrapper for a list of per-table preferences; the list has no initialiser, so it stays null until
 * set.
 */
package com.fenrevio.touchvomodel.temp.preferencias;

import com.fenrevio.touchvomodel.temp.preferencias.impl.DTOPreferenciasTabela;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPreferencias {

    private List<DTOPreferenciasTabela> preferenciasTabelas;

    public DTOPreferencias() {
    }
}
