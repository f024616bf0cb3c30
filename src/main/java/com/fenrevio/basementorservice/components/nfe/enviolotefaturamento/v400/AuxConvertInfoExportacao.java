/*
 * Produces the NFe export block only when the note has both a shipping UF and a shipping place,
 * copying the UF's sigla and the place text. Otherwise it returns null.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfoExportacao;

public class AuxConvertInfoExportacao extends BaseNFeMethods implements InterfaceConvertInfoExportacao {

    @Override
    public NFeNotaFiscalPropria.NFeNotaInfoExportacao getInfoExportacao(NotaFiscalPropria nf) {
        if (nf.getUfEmbarque() != null && nf.getLocalEmbarque() != null) {
            NFeNotaFiscalPropria.NFeNotaInfoExportacao e = new NFeNotaFiscalPropria.NFeNotaInfoExportacao();
            e.setCodigoUfEmbarqueProduto(nf.getUfEmbarque().getSigla());
            // The place is copied as is, without the refinaXML step used on the other text fields.
            e.setLocalEmbarqueProdutos(nf.getLocalEmbarque());
            return e;
        }
        return null;
    }

}
