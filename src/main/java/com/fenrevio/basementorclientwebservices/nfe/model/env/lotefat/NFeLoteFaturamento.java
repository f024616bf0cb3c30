/*
 * Mutable Lombok bean grouping notes into one batch, with a batch identifier, a processing type
 * and a version string; nothing here checks the notes or numbers them.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFTipoProcessamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeLoteFaturamento {

    /**
     * Starts as an empty ArrayList, so callers can append notes through the getter without
     * creating the list; setting null through the setter replaces it.
     */
    private List<NFeNotaFiscalPropria> notas = new ArrayList<>();
    private Long identificador;
    private ConstNFTipoProcessamento tipoProcessamento;
    private String versao;

    public NFeLoteFaturamento() {
    }
}
