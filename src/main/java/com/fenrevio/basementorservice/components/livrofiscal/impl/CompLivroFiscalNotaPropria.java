/*
 * Builds the summarized fiscal books of an own-issued note. Items are grouped by a book key, and
 * each item's tax values are added into the matching book. regerarLivrosFiscaisNotasProprias first
 * recomputes the note's totals with CompTotalizadores, then empties the note's book list and
 * stores the newly built list on the note. getLivroFiscaisResumo makes a key LivroFiscal per item
 * and reuses an equal book already listed. It lets build add the item's values and records which
 * items fed each book in LivroFiscalItem groups. After updateLivros runs on the old and new lists,
 * those groups go to the ICMS adjustment component.
 */
package com.fenrevio.basementorservice.components.livrofiscal.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.impl.LivroFiscalItem;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.livrofiscal.CompLivroFiscalBase;
import com.fenrevio.basementorservice.components.notapropria.ajustes.CompAjustesIcmsDocFiscalNotaPropria;
import com.fenrevio.basementorservice.components.totalizadores.CompTotalizadores;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring bean; both collaborators come in through the constructor.
 */
@Component
public class CompLivroFiscalNotaPropria extends CompLivroFiscalBase {

    private CompTotalizadores compTotalizadores;
    private CompAjustesIcmsDocFiscalNotaPropria compAjustesIcmsDocFiscalNotaPropria;

    public CompLivroFiscalNotaPropria(CompTotalizadores compTotalizadores, CompAjustesIcmsDocFiscalNotaPropria compAjustesIcmsDocFiscalNotaPropria) {
        this.compTotalizadores = compTotalizadores;
        this.compAjustesIcmsDocFiscalNotaPropria = compAjustesIcmsDocFiscalNotaPropria;
    }

    /**
     * Totals are calculated before any book reads item values. The note's list is emptied before
     * it is passed as livrosOld, and the returned list then replaces it on the note.
     */
    public void regerarLivrosFiscaisNotasProprias(NotaFiscalPropria n) throws ExceptionAvaliadorExpressoes {
        compTotalizadores.calculaTotalizadores(n);
        if (ToolMethods.isWithData(n.getLivrosFiscais())) {
            n.getLivrosFiscais().clear();
        }
        List<LivroFiscal> livros = getLivroFiscaisResumo(n.getItensNotaPropria(), n.getLivrosFiscais(), n.getModeloDocFiscal(), n.getSituacaoDocumento());
        n.setLivrosFiscais(livros);
    }

    /**
     * Returns a new list in every path. It is empty when the model is null, the items are null, or
     * geraLivroFiscal holds a value other than SIM.
     */
    public List<LivroFiscal> getLivroFiscaisResumo(List<ItemNotaFiscalPropria> itens, List livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc) throws ExceptionAvaliadorExpressoes {
        if (modeloDocFiscal == null) {
            return new ArrayList<LivroFiscal>();
        }
        // A null geraLivroFiscal flag is treated like SIM.
        if ((itens != null)
                && ((modeloDocFiscal.getGeraLivroFiscal() == null) || (modeloDocFiscal.getGeraLivroFiscal().equals(EnumConstantsMentorSimNao.SIM.getValue())))) {
            List<LivroFiscal> livros = new ArrayList<>();
            // Marks that the current item matched an existing book; it is reset after every item.
            Boolean achou = false;
            // Raw map from each book to its LivroFiscalItem group; lookups depend on LivroFiscal
            // equals and hashCode.
            HashMap h = new HashMap();
            for (ItemNotaFiscalPropria n : itens) {
                Date dataLivro = n.getNotaFiscalPropria().getDataEmissaoNota();
                PlanoConta planoConta = n.getPlanoContaCred();
                // Built from the item's CFOP, planoConta, incidences, rates and note date, with
                // the PIS/COFINS incidence passed twice. It serves as a lookup key and becomes the
                // book only when no equal one is listed.
                LivroFiscal lv = new LivroFiscal(n.getItemNotaLivroFiscal().getCfop(), planoConta, n.getIncidenciaIcms(), n.getIncidenciaIpi(),
                        n.getItemNotaLivroFiscal().getAliquotaIcms(), n.getProduto().getAliquotaIcms(), ((n.getNotaFiscalPropria() != null) ? dataLivro : new Date()),
                        n.getIncidenciaPisCofins(), n.getIncidenciaPisCofins(), n.getItemNotaLivroFiscal().getAliquotaPis(), n.getItemNotaLivroFiscal().getAliquotaCofins(), n.getItemNotaLivroFiscal().getAliquotaPisQtde(), n.getItemNotaLivroFiscal().getAliquotaCofinsQtde());

                // indexOf compares with LivroFiscal.equals. For example, two items with the same
                // CFOP, incidences and rates leave one book that holds both sums.
                Integer aux = livros.indexOf(lv);
                if (aux > -1) {
                    lv = livros.get(aux);
                    achou = true;
                    // A matched book normally has a group from when it was first added, and this
                    // appends the item to it.
                    if (h.get(lv) != null) {
                        LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                        itemLivroItem.getItensNotaPopria().add(n);
                        h.put(lv, itemLivroItem);
                    }
                }
                // Runs for both new and matched books; a new book gets its first values here,
                // before it is listed and mapped.
                build(lv, n, situacaoDoc);
                if (!achou) {
                    livros.add(lv);
                    LivroFiscalItem l = new LivroFiscalItem();
                    l.setLivroFiscal(lv);
                    l.getItensNotaPopria().add(n);
                    h.put(lv, l);
                }
                achou = false;
            }

            // Collects the groups in book order; a book with no map entry is skipped.
            List<LivroFiscalItem> lista = new ArrayList<>();
            for (Object o : livros) {
                LivroFiscal lvf = (LivroFiscal) o;
                LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
                if (livroItem != null) {
                    lista.add(livroItem);
                }
            }
            // The base updateLivros gets the previous and new lists before ICMS adjustments are
            // generated from the groups.
            updateLivros(livrosOld, livros);
            compAjustesIcmsDocFiscalNotaPropria.gerarAjustesIcmsDocFiscal(lista);
            return livros;
        }
        return new ArrayList<LivroFiscal>();
    }

    /**
     * Adds one item's ItemNotaLivroFiscal values into the book. Most amounts are plain sums, but
     * ValorIcms and ValorTotal are rounded to two places. For example, a total of 100.00 plus
     * 25.50 stores 125.50. Rates, the ICMS ST state and ICMS ST freight are overwritten, so the
     * last item processed wins.
     */
    void build(LivroFiscal lv, ItemNotaFiscalPropria n, SituacaoDocumento situacaoDoc) {
        ItemNotaLivroFiscal lf = n.getItemNotaLivroFiscal();
        lv.setValorFreteIcmsST(n.getItemNotaLivroFiscal().getFreteIcmsST());
        // Reset to NAO on every call and set to SIM below only when the situation code equals
        // CANCELADO, ignoring case.
        lv.setCancelado(EnumConstantsMentorSimNao.NAO.getValue());
        lv.setValorBCIcmsSt(lv.getValorBCIcmsSt() + lf.getVrBcCalculoIcmsSt());
        lv.setValorIcms(ToolFormatter.arrredondarNumero(lv.getValorIcms() + lf.getVrIcms(), 2));
        lv.setValorIcmsIsento(lv.getValorIcmsIsento() + lf.getVrIcmsIsento());
        lv.setValorIcmsOutros(lv.getValorIcmsOutros() + lf.getVrIcmsOutros());
        lv.setValorIcmsSt(lv.getValorIcmsSt() + lf.getVrIcmsSt());
        lv.setValorIcmsTributado(lv.getValorIcmsTributado() + lf.getVrIcmsTributado());
        lv.setValorIcmsSemAprov(lv.getValorIcmsSemAprov() + lf.getVrIcmsSemAprov());
        lv.setValorInss(lv.getValorInss() + lf.getVrInss());
        lv.setValorIpiIndustria(lv.getValorIpiIndustria() + lf.getVrIpiIndustria());
        lv.setValorIpiIsento(lv.getValorIpiIsento() + lf.getVrIpiIsento());
        lv.setValorIpiOutros(lv.getValorIpiOutros() + lf.getVrIpiOutros());
        lv.setValorIpiTributado(lv.getValorIpiTributado() + lf.getVrIpiTributado());
        lv.setValorIpiComercio(lv.getValorIpiComercio() + lf.getVrIpiComercio());
        lv.setValorIpiObservacao(lv.getValorIpiObservacao() + lf.getVrIpiObservacao());
        lv.setValorIrrf(lv.getValorIrrf() + lf.getVrIrrf());
        lv.setValorIss(lv.getValorIss() + lf.getVrIss());
        lv.setValorLei10833(lv.getValorLei10833() + lf.getVrLei10833());
        lv.setValorFunrural(lv.getValorFunrural() + lf.getVrFunrural());
        lv.setValorOutros(lv.getValorOutros() + lf.getVrOutros());
        lv.setValorTotal(ToolFormatter.arrredondarNumero(lv.getValorTotal() + lf.getValorTotal(), 2));
        lv.setVrBCCofins(lv.getVrBCCofins() + lf.getVrBCCofins());
        lv.setVrBCPis(lv.getVrBCPis() + lf.getVrBCPis());
        // Null book amounts start from 0.00. The item-side null defaults below are written back
        // into the item's ItemNotaLivroFiscal.
        if (lv.getValorDifAliquota() == null) {
            lv.setValorDifAliquota(0.00);
        }
        lv.setValorDifAliquota(lv.getValorDifAliquota() + lf.getVrDifAliquota());
        lv.setUfIcmsSt(lf.getUfIcmsSt());
        if (lv.getValorContSocial() == null) {
            lv.setValorContSocial(0.00);
        }
        if (lf.getVrContSoc() == null) {
            lf.setVrContSoc(0.00);
        }
        lv.setValorContSocial(lv.getValorContSocial() + lf.getVrContSoc());
        if (lv.getValorCofins() == null) {
            lv.setValorCofins(0.00);
        }
        lv.setValorCofins(lv.getValorCofins() + lf.getVrCofins());
        if (lv.getValorPis() == null) {
            lv.setValorPis(0.00);
        }
        lv.setValorPis(lv.getValorPis() + lf.getVrPis());
        if (lf.getValorSestSenat() == null) {
            lf.setValorSestSenat(0.00);
        }
        lv.setValorSestSenat(lv.getValorSestSenat() + lf.getValorSestSenat());
        if (lf.getVrNaoTribICMS() == null) {
            lf.setVrNaoTribICMS(0.00);
        }
        lv.setVrNaoTribIcms(lv.getVrNaoTribIcms() + lf.getVrNaoTribICMS());
        // Company, state and city come from the note's getUnidadeFatCliente person address only
        // when the item has a note; otherwise the book keeps its earlier values.
        if (n.getNotaFiscalPropria() != null) {
            lv.setEmpresa(n.getNotaFiscalPropria().getEmpresa());
            lv.setUf(n.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf());
            lv.setCidade(n.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade());
        }
        if ((n.getNotaFiscalPropria() != null) && (n.getNotaFiscalPropria().getNaturezaOperacao() != null)) {
            lv.setEntradaSaidaNaturezaOp(n.getNotaFiscalPropria().getNaturezaOperacao().getEntradaSaida());
        }
        // Copied only when the item has a fiscal model; a null model leaves the earlier value.
        if (n.getModeloFiscal() != null) {
            lv.setDescartarDapi(n.getModeloFiscal().getDescartarDapi());
        }
        if ((situacaoDoc != null) && (situacaoDoc.getCodigo().equalsIgnoreCase(EnumConstSituacaoDocumento.CANCELADO.getValue()))) {
            lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
        }
        lv.setVrBCCustoICMSST(lv.getVrBCCustoICMSST() + lf.getVrBCCustoICMSST());
        lv.setVrCustoICMSST(lv.getVrCustoICMSST() + lf.getVrCustoICMSST());
        lv.setValorIcmsPartilhaDest(lv.getValorIcmsPartilhaDest() + lf.getValorIcmsPartilhaDest());
        lv.setValorIcmsPartilhaRem(lv.getValorIcmsPartilhaRem() + lf.getValorIcmsPartilhaRem());
        lv.setValorFundoPobreza(lv.getValorFundoPobreza() + lf.getValorFundoPobreza());
        lv.setValorFCP(lv.getValorFCP() + lf.getValorFCP());
        lv.setAliquotaFCP(lf.getAliquotaFCP());
        lv.setValorFCPSt(lv.getValorFCPSt() + lf.getValorFCPSt());
        lv.setAliquotaFCPSt(lf.getAliquotaFCPSt());
        lv.setValorFCPStRetido(lv.getValorFCPStRetido() + lf.getValorFCPStRetido());
        lv.setAliquotaFCPStRetido(lf.getAliquotaFCPStRetido());
        lv.setValorIpiDevolucao(lv.getValorIpiDevolucao() + lf.getValorIpiDevolucao());
        // As above, a null deferral value on the item is stored back as 0.00 before it is added.
        if (lf.getValorIcmsDiferimento() == null) lf.setValorIcmsDiferimento(0.00);
        lv.setValorIcmsDiferimento(lv.getValorIcmsDiferimento() + lf.getValorIcmsDiferimento());
    }

}
