/*
 * Provides shared helpers for building fiscal books (LivroFiscal) from NFC-e items. findLivro
 * looks up an existing book by its key fields, and novoLivro creates one filled with the company's
 * location. gerarLivros checks whether books may be generated at all and empties the caller's list
 * when they may not. zerarValoresLivros resets the accumulated amounts, format rounds nullable
 * values, and updateLivros copies identity and observations from books that were saved before.
 */
package com.fenrevio.basementorservice.components.livrofiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.ObservacaoLivroFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.Optional;

public class CompLivroFiscalBase extends BaseMethods {

    /**
     * Linear search that returns the first book whose fields all match according to
     * ToolMethods.isEquals. Company and entry/exit type are not part of the key, so two books that
     * differ only in those fields count as the same. It returns null when nothing matches, so the
     * caller must check the result before adding amounts to it.
     */
    protected LivroFiscal findLivro(List<LivroFiscal> livros, Cfop cfop, PlanoConta planoContaCred,
            IncidenciaIcms incidenciaIcms, IncidenciaIpi incidenciaIpi, Double aliquotaIcms, Double aliquotaIcmsProd,
            Date dataLivro, IncidenciaPisCofins incidenciaPis, IncidenciaPisCofins incidenciaCofins, Double aliquotaPis,
            Double aliquotaCofins, Double aliquotaPisQtde, Double aliquotaCofinsQtde) {
        Optional<LivroFiscal> found = livros.stream().filter(l -> ToolMethods.isEquals(l.getCfop(), cfop) && ToolMethods.isEquals(l.getCfop(), cfop)
                && ToolMethods.isEquals(l.getPlanoConta(), planoContaCred)
                && ToolMethods.isEquals(l.getIncidenciaIcms(), incidenciaIcms)
                && ToolMethods.isEquals(l.getIncidenciaIpi(), incidenciaIpi)
                && ToolMethods.isEquals(l.getAliquotaIcms(), aliquotaIcms)
                && ToolMethods.isEquals(l.getAliqutoaIcmsProduto(), aliquotaIcmsProd)
                && ToolMethods.isEquals(l.getDataLivro(), dataLivro)
                && ToolMethods.isEquals(l.getIncidenciaPis(), incidenciaPis)
                && ToolMethods.isEquals(l.getIncidenciaCofins(), incidenciaCofins)
                && ToolMethods.isEquals(l.getAliquotaPis(), aliquotaPis)
                && ToolMethods.isEquals(l.getAliquotaCofins(), aliquotaCofins)
                && ToolMethods.isEquals(l.getAliquotaCofinsQtde(), aliquotaCofinsQtde)
                && ToolMethods.isEquals(l.getAliquotaPisQtde(), aliquotaPisQtde)).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    /**
     * emp must be non-null, and its person, address and city chain must be non-null too; amounts
     * stay at whatever the LivroFiscal constructor sets.
     */
    protected LivroFiscal novoLivro(Cfop cfop, PlanoConta planoContaCred,
            IncidenciaIcms incidenciaIcms, IncidenciaIpi incidenciaIpi, Double aliquotaIcms, Double aliquotaIcmsProd,
            Date dataLivro, IncidenciaPisCofins incidenciaPis, IncidenciaPisCofins incidenciaCofins, Double aliquotaPis,
            Double aliquotaCofins, Double aliquotaPisQtde, Double aliquotaCofinsQtde, Empresa emp, Short entSai) {
        LivroFiscal lv = new LivroFiscal(cfop, planoContaCred, incidenciaIcms, incidenciaIpi, aliquotaIcms, aliquotaIcmsProd, dataLivro, incidenciaPis, incidenciaCofins, aliquotaPis, aliquotaCofins, aliquotaPisQtde, aliquotaCofinsQtde);
        lv.setEmpresa(emp);
        lv.setUf(emp.getPessoa().getEndereco().getCidade().getUf());
        lv.setCidade(emp.getPessoa().getEndereco().getCidade());
        lv.setEntradaSaidaNaturezaOp(entSai);
        return lv;
    }

    /**
     * Returns true only when the model is present, its flag equals SIM, the items and the
     * situation are present, and the situation is not cancelled or denied. Every false path
     * empties the caller's list in place, so livros must be non-null and mutable.
     */
    protected boolean gerarLivros(ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDocumento, List<NFCeItem> itens, List<LivroFiscal> livros) {
        if (modeloDocFiscal == null) {
            livros.clear();
            return false;
        }
        if (!ToolMethods.isEquals(modeloDocFiscal.getGeraLivroFiscal(), EnumConstantsMentorSimNao.SIM.getValue())) {
            livros.clear();
            return false;
        }
        if (itens == null) {
            livros.clear();
            return false;
        }
        if (situacaoDocumento == null) {
            livros.clear();
            return false;
        }
        // The situation code is mapped to EnumConstSituacaoDocumento, and its isCanceladoDenegado
        // result decides whether books are dropped.
        EnumConstSituacaoDocumento sit = EnumConstSituacaoDocumento.get(situacaoDocumento.getCodigo());
        if (sit.isCanceladoDenegado()) {
            livros.clear();
            return false;
        }
        return true;
    }

    /**
     * Zeroes every accumulated amount but leaves the key fields, rates, company and identifiers
     * alone. This lets existing books be filled again by adding fresh item values.
     */
    protected void zerarValoresLivros(List<LivroFiscal> livros) {
        for (LivroFiscal lv : livros) {
            lv.setValorIcmsTributado(0d);
            lv.setValorIcmsIsento(0d);
            lv.setValorIcmsOutros(0d);
            lv.setValorIcms(0d);
            lv.setValorIcmsSemAprov(0d);
            lv.setValorBCIcmsSt(0d);
            lv.setValorIcmsSt(0d);
            lv.setValorIpiTributado(0d);
            lv.setValorIpiIsento(0d);
            lv.setValorIpiOutros(0d);
            lv.setValorIpiIndustria(0d);
            lv.setValorIpiComercio(0d);
            lv.setValorIpiObservacao(0d);
            lv.setValorInss(0d);
            lv.setValorIrrf(0d);
            lv.setValorIss(0d);
            lv.setValorLei10833(0d);
            lv.setValorOutros(0d);
            lv.setValorFunrural(0d);
            lv.setValorTotal(0d);
            lv.setValorPis(0d);
            lv.setValorCofins(0d);
            lv.setValorContSocial(0d);
            lv.setValorDifAliquota(0d);
            lv.setValorSestSenat(0d);
            lv.setVrNaoTribIcms(0d);
            lv.setValorFreteIcmsST(0d);
            lv.setVrBCCofins(0d);
            lv.setVrBCPis(0d);
            lv.setVrCustoICMSST(0d);
            lv.setVrBCCustoICMSST(0d);
            lv.setValorIcmsPartilhaDest(0d);
            lv.setValorIcmsPartilhaRem(0d);
            lv.setValorFundoPobreza(0d);
            lv.setValorIcmsDesonerado(0d);
            lv.setValorFCP(0d);
            lv.setValorFCPSt(0d);
            lv.setValorFCPStRetido(0d);
            lv.setValorIpiDevolucao(0d);
            lv.setValorIcmsDiferimento(0d);
        }
    }

    /**
     * Treats null as zero, so format(null) returns 0.0; other values are rounded to two decimals.
     */
    protected double format(Double d) {
        if (d == null) {
            d = 0d;
        }
        return ToolFormatter.arrredondarNumero(d, 2);
    }

    /**
     * Each new book that is equal to an old one takes over the old book's identifier and
     * observation list, so regenerated books keep their saved identity. New books with no match
     * keep their own identifier. Nothing happens when livrosOld is null or empty.
     */
    protected void updateLivros(List<LivroFiscal> livrosOld, List<LivroFiscal> livros) {
        if (livrosOld != null && !livrosOld.isEmpty()) {
            for (LivroFiscal lvNew : livros) {
                int index = livrosOld.indexOf(lvNew);
                if (index > -1) {
                    LivroFiscal lvOld = livrosOld.get(index);
                    lvNew.setIdentificador(lvOld.getIdentificador());
                    lvNew.setObsLivroFiscal(lvOld.getObsLivroFiscal());
                    if (lvNew.getObsLivroFiscal() != null) {
                        for (ObservacaoLivroFiscal os : lvNew.getObsLivroFiscal()) {
                            // Each observation's back-reference is moved to the new book, so it no
                            // longer points to the replaced instance.
                            os.setLivroFiscal(lvNew);
                        }
                    }
                }
            }
        }
    }
}
