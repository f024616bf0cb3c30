/*
 * Builds the fiscal book entries of a third-party note or a transport document by wrapping it in
 * LivroFiscalSource adapters and merging them in order. For each source, processa returns the
 * entry for its key. It looks first among entries built in this run, then among the document's
 * previous entries, which are reused after being zeroed, and otherwise uses a new one. The
 * source's amounts are added onto that entry and its ICMS adjustments regenerated. The document's
 * list is finally replaced by the entries touched in this run, so previous entries no source
 * matched are dropped.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorservice.service.impl.livrofiscal.adapters.LivroFiscalSourceCTe;
import com.fenrevio.basementorservice.service.impl.livrofiscal.adapters.LivroFiscalSourceNFTerceiros;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SCompLivroFiscal {

    /**
     * Plain instance shared by all calls; the adjustment generator keeps no fields.
     */
    SCAjustesObrigacoesLivroFiscal scajustesObrigacoesLivroFiscal = new SCAjustesObrigacoesLivroFiscal();

    /**
     * One source per note item, so items with equal keys fold into one entry; returns the note's
     * own list after it has been refilled.
     */
    public List<LivroFiscal> getLivroFiscal(NotaFiscalTerceiros nf) throws ExceptionAvaliadorExpressoes {
        List<LivroFiscalSource> sources = new LinkedList<>();
        nf.getItemNotaTerceiros().forEach(i -> sources.add(new LivroFiscalSourceNFTerceiros(i)));
        List<LivroFiscal> found = getLivroFiscal(sources, nf.getLivrosFiscais());
        // Clearing does not affect found, which is a separate list; reused old entries are added
        // back by addAll and unmatched ones are gone.
        nf.getLivrosFiscais().clear();
        nf.getLivrosFiscais().addAll(found);
        return nf.getLivrosFiscais();
    }

    /**
     * A transport document gives a single source, so it yields one entry; the document's list is
     * replaced in place and nothing is returned.
     */
    public void getLivroFiscal(Cte cte) throws ExceptionAvaliadorExpressoes {
        List<LivroFiscalSource> sources = new LinkedList<>();
        sources.add(new LivroFiscalSourceCTe(cte));
        List<LivroFiscal> found = getLivroFiscal(sources, cte.getLivrosFiscais());
        cte.getLivrosFiscais().clear();
        cte.getLivrosFiscais().addAll(found);
    }

    /**
     * Example: items A (ICMS 18.00, total 100.00) and B (ICMS 9.00, total 50.00) with equal keys
     * end in one entry with ICMS 27.00 and total 150.00; with different keys they give two
     * entries.
     */
    protected List<LivroFiscal> getLivroFiscal(List<LivroFiscalSource> sources, List<LivroFiscal> livrosFiscalOld) throws ExceptionAvaliadorExpressoes {
        List<LivroFiscal> ret = new LinkedList<>();
        for (LivroFiscalSource livroSource : sources) {
            // Always returns an entry that is already in ret, so the additions below update the
            // result list directly.
            LivroFiscal livro = processa(livroSource, livrosFiscalOld, ret);
            // Both sides are unboxed, so neither the entry's field nor the source's value may be
            // null.
            livro.setValorFreteIcmsST(livro.getValorFreteIcmsST() + livroSource.getValorFreteIcmsST());
            livro.setValorBCIcmsSt(livro.getValorBCIcmsSt() + livroSource.getValorBCIcmsSt());
            // Only the ICMS value and the total are rounded to two decimals after each addition;
            // the other sums keep full precision.
            livro.setValorIcms(ToolFormatter.arrredondarNumero(livro.getValorIcms() + livroSource.getValorIcms(), 2));
            livro.setValorIcmsIsento(livro.getValorIcmsIsento() + livroSource.getValorIcmsIsento());
            livro.setValorIcmsOutros(livro.getValorIcmsOutros() + livroSource.getValorIcmsOutros());
            livro.setValorIcmsSt(livro.getValorIcmsSt() + livroSource.getValorIcmsSt());
            livro.setValorIcmsTributado(livro.getValorIcmsTributado() + livroSource.getValorIcmsTributado());
            livro.setValorIcmsSemAprov(livro.getValorIcmsSemAprov() + livroSource.getValorIcmsSemAprov());
            livro.setValorInss(livro.getValorInss() + livroSource.getValorInss());

            livro.setValorIpiIndustria(livro.getValorIpiIndustria() + livroSource.getValorIpiIndustria());
            livro.setValorIpiIsento(livro.getValorIpiIsento() + livroSource.getValorIpiIsento());
            livro.setValorIpiOutros(livro.getValorIpiOutros() + livroSource.getValorIpiOutros());
            livro.setValorIpiTributado(livro.getValorIpiTributado() + livroSource.getValorIpiTributado());
            livro.setValorIpiComercio(livro.getValorIpiComercio() + livroSource.getValorIpiComercio());
            livro.setValorIpiObservacao(livro.getValorIpiObservacao() + livroSource.getValorIpiObservacao());

            livro.setValorIrrf(livro.getValorIrrf() + livroSource.getValorIrrf());
            livro.setValorIss(livro.getValorIss() + livroSource.getValorIss());
            livro.setValorLei10833(livro.getValorLei10833() + livroSource.getValorLei10833());
            livro.setValorFunrural(livro.getValorFunrural() + livroSource.getValorFunrural());
            livro.setValorOutros(livro.getValorOutros() + livroSource.getValorOutros());
            livro.setValorTotal(ToolFormatter.arrredondarNumero(livro.getValorTotal() + livroSource.getValorTotal(), 2));
            livro.setVrBCCofins(livro.getVrBCCofins() + livroSource.getVrBCCofins());
            livro.setVrBCPis(livro.getVrBCPis() + livroSource.getVrBCPis());
            livro.setValorDifAliquota(livro.getValorDifAliquota() + livroSource.getValorDifAliquota());
            // Overwritten like the FCP rates, company, UF, city and flags below, so a shared entry
            // keeps the last source's value.
            livro.setUfIcmsSt(livroSource.getUfIcmsSt());
            livro.setValorContSocial(livro.getValorContSocial() + livroSource.getValorContSocial());

            livro.setValorCofins(livro.getValorCofins() + livroSource.getValorCofins());
            livro.setValorPis(livro.getValorPis() + livroSource.getValorPis());
            livro.setValorSestSenat(livro.getValorSestSenat() + livroSource.getValorSestSenat());
            livro.setVrNaoTribIcms(livro.getVrNaoTribIcms() + livroSource.getVrNaoTribIcms());
            livro.setValorIcmsDesonerado(livro.getValorIcmsDesonerado() + livroSource.getValorIcmsDesonerado());
            livro.setValorFCP(livro.getValorFCP() + livroSource.getValorFCP());
            livro.setAliquotaFCP(livroSource.getAliquotaFCP());
            livro.setValorFCPSt(livro.getValorFCPSt() + livroSource.getValorFCPSt());
            livro.setAliquotaFCPSt(livroSource.getAliquotaFCPSt());
            livro.setValorFCPStRetido(livro.getValorFCPStRetido() + livroSource.getValorFCPStRetido());
            livro.setAliquotaFCPStRetido(livroSource.getAliquotaFCPStRetido());
            livro.setValorIpiDevolucao(livro.getValorIpiDevolucao() + livroSource.getValorIpiDevolucao());

            livro.setEmpresa(livroSource.getEmpresa());
            livro.setUf(livroSource.getUf());
            livro.setCidade(livroSource.getCidade());
            livro.setEntradaSaidaNaturezaOp(livroSource.getEntradaSaidaNaturezaOp());
            livro.setDescartarDapi(livroSource.getDescartarDapi());
            livro.setCancelado(livroSource.getCancelado());
            livro.setVrBCCustoICMSST(livro.getVrBCCustoICMSST() + livroSource.getVrBCCustoICMSST());
            livro.setVrCustoICMSST(livro.getVrCustoICMSST() + livroSource.getVrCustoICMSST());
            livro.setValorIcmsPartilhaRem(livro.getValorIcmsPartilhaRem() + livroSource.getValorIcmsPartilhaRem());
            livro.setValorIcmsPartilhaDest(livro.getValorIcmsPartilhaDest() + livroSource.getValorIcmsPartilhaDest());
            livro.setValorFundoPobreza(livro.getValorFundoPobreza() + livroSource.getValorFundoPobreza());
            livro.setValorIcmsDiferimento(livro.getValorIcmsDiferimento() + livroSource.getValorIcmsDiferimento());
            // Runs once per source, so an entry shared by several sources goes through adjustment
            // generation again for each of them, with that source's model, product and parameters.
            scajustesObrigacoesLivroFiscal.gerarAjustesIcmsDocFiscal(livro, livroSource.getModeloFiscal(), livroSource.getProduto(), livroSource.getMapParamsAjuste());
        }
        return ret;
    }

    /**
     * The candidate built from the source's key fields is compared through indexOf, that is by
     * LivroFiscal.equals; ret is checked first so sources of this run share one entry.
     */
    private LivroFiscal processa(LivroFiscalSource livroSource, List<LivroFiscal> livrosFiscalOld, List<LivroFiscal> ret) {
        LivroFiscal livro = new LivroFiscal(livroSource.getCfop(), livroSource.getPlanoConta(), livroSource.getIncidenciaIcms(), livroSource.getIncidenciaIpi(), livroSource.getAliquotaIcms(), livroSource.getAliquotaIcmsProduto(), livroSource.getDataLivro(), livroSource.getIncidenciaPis(), livroSource.getIncidenciaCofins(), livroSource.getAliquotaPis(), livroSource.getAliquotaCofins(), livroSource.getAliquotaPisQtde(), livroSource.getAliquotaCofinsQtde());
        int aux = ret.indexOf(livro);
        if (aux >= 0) {
            return ret.get(aux);
        } else {
            // A matching previous entry keeps its identity and its observations, including manual
            // adjustments, but its amounts are reset before the sums start again.
            aux = livrosFiscalOld.indexOf(livro);
            if (aux >= 0) {
                LivroFiscal found = livrosFiscalOld.get(aux);
                zerarLivro(found);
                // zerarLivro also clears the rates, so the six key rates are restored from the
                // source here; the FCP rates are set later by the caller.
                found.setAliquotaIcms(livroSource.getAliquotaIcms());
                found.setAliqutoaIcmsProduto(livroSource.getAliquotaIcmsProduto());
                found.setAliquotaPis(livroSource.getAliquotaPis());
                found.setAliquotaCofins(livroSource.getAliquotaCofins());
                found.setAliquotaPisQtde(livroSource.getAliquotaPisQtde());
                found.setAliquotaCofinsQtde(livroSource.getAliquotaCofinsQtde());
                ret.add(found);
                return found;
            } else {
                ret.add(livro);
                return livro;
            }
        }
    }

    /**
     * Resets every summed amount and all rates to 0.0 so a reused entry accumulates from zero;
     * identity fields, UF ST, company, city, flags and observations are left unchanged.
     */
    protected void zerarLivro(LivroFiscal livro) {
        livro.setValorFreteIcmsST(0.0);
        livro.setValorBCIcmsSt(0.0);
        livro.setValorIcms(0.0);
        livro.setValorIcmsIsento(0.0);
        livro.setValorIcmsOutros(0.0);
        livro.setValorIcmsSt(0.0);
        livro.setValorIcmsTributado(0.0);
        livro.setValorIcmsSemAprov(0.0);
        livro.setValorInss(0.0);
        livro.setValorIpiIndustria(0.0);
        livro.setValorIpiIsento(0.0);
        livro.setValorIpiOutros(0.0);
        livro.setValorIpiTributado(0.0);
        livro.setValorIpiComercio(0.0);
        livro.setValorIpiObservacao(0.0);
        livro.setValorIrrf(0.0);
        livro.setValorIss(0.0);
        livro.setValorLei10833(0.0);
        livro.setValorFunrural(0.0);
        livro.setValorOutros(0.0);
        livro.setValorTotal(0.0);
        livro.setVrBCCofins(0.0);
        livro.setVrBCPis(0.0);
        livro.setValorDifAliquota(0.0);
        livro.setValorContSocial(0.0);
        livro.setValorCofins(0.0);
        livro.setValorPis(0.0);
        livro.setValorSestSenat(0.0);
        livro.setVrNaoTribIcms(0.0);
        livro.setValorIcmsDesonerado(0.0);
        livro.setValorFCP(0.0);
        livro.setValorFCPSt(0.0);
        livro.setAliquotaFCPSt(0.0);
        livro.setValorFCPStRetido(0.0);
        livro.setAliquotaFCPStRetido(0.0);
        livro.setValorIpiDevolucao(0.0);
        livro.setVrBCCustoICMSST(0.0);
        livro.setVrCustoICMSST(0.0);
        livro.setValorIcmsPartilhaRem(0.0);

        livro.setAliquotaCofins(0.0);
        livro.setAliquotaCofinsQtde(0.0);
        livro.setAliquotaFCP(0.0);
        livro.setAliquotaFCPSt(0.0);
        livro.setAliquotaFCPStRetido(0.0);
        livro.setAliquotaIcms(0.0);
        livro.setAliqutoaIcmsProduto(0.0);
        livro.setAliquotaPis(0.0);
        livro.setAliquotaPisQtde(0.0);

        livro.setValorIcmsPartilhaRem(0.0);
        livro.setValorIcmsPartilhaDest(0.0);
        livro.setValorFundoPobreza(0.0);
        livro.setValorIcmsDiferimento(0.0);
    }

}
