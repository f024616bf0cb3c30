/*
 * Groups the company's RPS and own notes into ItemReinf2020 entries keyed by customer pessoa, obra
 * indicator, empreitada indicator, CNO and empresa. apurarItens2020 runs all RPS first and then
 * all notes through one shared list, so a note can join a group opened by an RPS. Each entry is
 * matched against the groups built so far and attached to the first hit. If nothing matches, it
 * opens a new group through the getItemReinf2020 overload for its type. Only RPS that carry obra
 * data flagged as affirmative are counted, while every note is counted.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CadastroNacionalObra;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2020;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

public class AuxApuracaoReinf2020 extends BaseMethods {

    public List apurarItens2020(List<Rps> listaRps, List<NotaFiscalPropria> listaNotas) {

        List<ItemReinf2020> itens = new ArrayList<>();

        for (Rps rps : listaRps) {
            Boolean tomadorRegistrado = false;
            // An RPS without obra data, or whose flag is not affirmative, is skipped and appears
            // in no group.
            if (rps.getDadosObra() != null && ToolMethods.isAffirmative(rps.getDadosObra().getInformarDadosObra())) {
                // Inside this branch the flag is affirmative, so getIndicador returns it
                // unchanged; the construction type may still be null and become NAO.
                Short indicadorObra = getIndicador(rps.getDadosObra().getInformarDadosObra());
                Short indicadorEmpreitada = getIndicador(rps.getDadosObra().getTipoObraConstrucao());
                CadastroNacionalObra cno = rps.getDadosObra().getCadastroNacionalObra();
                for (ItemReinf2020 item : itens) {

                    // A document with no CNO joins the first group whose other keys match,
                    // whatever CNO that group holds. A document with a CNO joins only a group with
                    // that CNO. For example, an RPS with CNO A opens a group, and a later one with
                    // the same keys but no CNO joins it.
                    if (isEquals(item.getPessoa(), rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa())
                            && isEquals(item.getIndicadorObra(), indicadorObra)
                            && isEquals(item.getIndicadorEmpreitada(), indicadorEmpreitada)
                            && (isNull(cno)
                            || isEquals(item.getCno(), cno))
                            && isEquals(item.getEmpresa(), rps.getEmpresa())) {
                        ItemReinfNotas2020 i = new ItemReinfNotas2020();
                        i.setRps(rps);
                        i.setItemReinf2020(item);
                        item.getItens().add(i);
                        tomadorRegistrado = true;
                        break;
                    }
                }
                // No group matched, so the RPS opens one with its own CNO, which may be null.
                if (!tomadorRegistrado) {
                    itens.add(getItemReinf2020(rps, cno, indicadorObra, indicadorEmpreitada));
                }
            }
        }

        for (NotaFiscalPropria n : listaNotas) {
            Boolean clienteRegistrado = false;
            // Notes use their own obra flag, with null read as NAO, and have no affirmative check,
            // so notes without obra work are grouped too.
            Short indicadorObra = getIndicador(n.getInformarNotaObra());
            Short indicadorEmpreitada = getIndicador(n.getTipoObraConstrucao());
            CadastroNacionalObra cno = n.getCadastroNacionalObra();
            for (ItemReinf2020 item : itens) {
                // Same rule as the RPS loop, but the pessoa comes from the client of the note's
                // billing unit.
                if (isEquals(item.getPessoa(), n.getUnidadeFatCliente().getCliente().getPessoa())
                        && isEquals(item.getIndicadorObra(), indicadorObra)
                        && isEquals(item.getIndicadorEmpreitada(), indicadorEmpreitada)
                        && (isNull(cno)
                        || isEquals(item.getCno(), cno))
                        && isEquals(item.getEmpresa(), n.getEmpresa())) {
                    ItemReinfNotas2020 i = new ItemReinfNotas2020();
                    i.setNotaPropria(n);
                    i.setItemReinf2020(item);
                    item.getItens().add(i);
                    clienteRegistrado = true;
                    break;
                }
            }
            if (!clienteRegistrado) {
                itens.add(getItemReinf2020(n, cno, indicadorObra, indicadorEmpreitada));
            }
        }

        return itens;
    }

    /**
     * Opens a group from an RPS, keyed on the tomador pessoa, with that RPS as its first link.
     */
    private ItemReinf2020 getItemReinf2020(Rps rps, CadastroNacionalObra cno, Short indicadorObra, Short indicadorEmpreitada) {
        ItemReinf2020 i = new ItemReinf2020();
        i.setPessoa(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa());
        i.setIndicadorObra(indicadorObra);
        i.setIndicadorEmpreitada(indicadorEmpreitada);
        i.setCno(cno);
        i.setEmpresa(rps.getEmpresa());
        ItemReinfNotas2020 ii = new ItemReinfNotas2020();
        ii.setRps(rps);
        ii.setItemReinf2020(i);
        i.getItens().add(ii);
        return i;
    }

    /**
     * Same as the RPS overload, but keyed on the client pessoa, and it links the note through
     * setNotaPropria.
     */
    private ItemReinf2020 getItemReinf2020(NotaFiscalPropria n, CadastroNacionalObra cno, Short indicadorObra, Short indicadorEmpreitada) {
        ItemReinf2020 i = new ItemReinf2020();
        i.setPessoa(n.getUnidadeFatCliente().getCliente().getPessoa());
        i.setIndicadorObra(indicadorObra);
        i.setIndicadorEmpreitada(indicadorEmpreitada);
        i.setCno(cno);
        i.setEmpresa(n.getEmpresa());
        ItemReinfNotas2020 ii = new ItemReinfNotas2020();
        ii.setNotaPropria(n);
        ii.setItemReinf2020(i);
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
