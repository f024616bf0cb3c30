/*
 * Groups third-party notes into ItemReinf2010 entries, one per distinct combination of supplier
 * pessoa, obra indicator, empreitada indicator, CNO and empresa. apurarItens2010 walks the notes
 * in order and scans the groups built so far for each one. A matching note is attached to that
 * group; otherwise getItemReinf2010 opens a new group seeded with it. Each link object points both
 * to its note and to its group. An empty or missing list yields an empty result.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CadastroNacionalObra;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2010;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.ArrayList;
import java.util.List;

public class AuxApuracaoReinf2010 extends BaseMethods {

    public List<ItemReinf2010> apurarItens2010(List<NotaFiscalTerceiros> notas) {
        List<ItemReinf2010> itens = new ArrayList<>();
        if (isWithData(notas)) {
            for (NotaFiscalTerceiros nota : notas) {
                // Null indicators are read as NAO, so a note with a null flag and one flagged NAO
                // fall into the same group.
                Short indicadorObra = getIndicador(nota.getInformarNotaObra());
                Short indicadorEmpreitada = getIndicador(nota.getTipoObraConstrucao());
                CadastroNacionalObra cno = nota.getCadastroNacionalObra();
                // Set once the note is attached, which tells the check after the loop not to open
                // another group for it.
                Boolean reinfFornecedorCad = false;
                for (ItemReinf2010 item : itens) {
                    // A note without a CNO joins only a group without a CNO whose other keys match.
                    // A note with a CNO joins only a group with the same CNO.
                    // Because of this, the grouping does not depend on the order of the notes.
                    if (isEquals(item.getPessoa(), nota.getUnidadeFatFornecedor().getFornecedor().getPessoa())
                            && isEquals(item.getIndicadorObra(), indicadorObra)
                            && isEquals(item.getIndicadorEmpreitada(), indicadorEmpreitada)
                            && (isNull(cno)
                            ? isNull(item.getCno())
                            : isEquals(item.getCno(), cno))
                            && isEquals(item.getEmpresa(), nota.getEmpresa())) {
                        ItemReinfNotas2010 i = new ItemReinfNotas2010();
                        i.setNotaTerceiros(nota);
                        i.setItemReinf2010(item);
                        item.getItens().add(i);
                        reinfFornecedorCad = true;
                        // Stops at the first matching group so the note is attached exactly once.
                        break;
                    }
                }
                if (!reinfFornecedorCad) {
                    itens.add(getItemReinf2010(nota, cno, indicadorObra, indicadorEmpreitada));
                }
            }
        }
        return itens;
    }

    /**
     * Builds a group whose keys are copied from the note and whose list already holds a link to
     * that note, so every group starts with one entry.
     */
    private ItemReinf2010 getItemReinf2010(NotaFiscalTerceiros nota, CadastroNacionalObra cno, Short indicadorObra, Short indicadorEmpreitada) {
        ItemReinf2010 i = new ItemReinf2010();
        i.setPessoa(nota.getUnidadeFatFornecedor().getFornecedor().getPessoa());
        i.setIndicadorObra(indicadorObra);
        i.setIndicadorEmpreitada(indicadorEmpreitada);
        i.setCno(cno);
        i.setEmpresa(nota.getEmpresa());
        ItemReinfNotas2010 ii = new ItemReinfNotas2010();
        ii.setNotaTerceiros(nota);
        ii.setItemReinf2010(i);
        i.getItens().add(ii);
        return i;
    }

    /**
     * Maps a null flag to NAO and returns any other value unchanged.
     */
    private Short getIndicador(Short indicador) {
        if (isNull(indicador)) {
            return EnumConstantsMentorSimNao.NAO.getValue();
        }
        return indicador;
    }

}
