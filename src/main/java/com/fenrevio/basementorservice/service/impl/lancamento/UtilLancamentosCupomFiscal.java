/*
 * Builds the accounting batch (lote) for a Z reduction from its fiscal receipt data and attaches
 * it to the reduction. gerarLancamentos is the only entry point. It either rebuilds the batch or
 * removes it. When it rebuilds, processarLoteContabil first fills the batch header and then joins
 * three sets of generated entries: cash/debit/credit revenue, crediário revenue, and product cost.
 * Each set comes from rows that DaoCupomFiscal returns as column-keyed maps. Every entry copies
 * its date, company result centre and batch reference from the batch, so the header has to be
 * filled before any entry is made.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.ReducaoZ;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.interfaces.DaoCupomFiscal;
import com.fenrevio.basementorservice.service.interfaces.ServiceCliente;
import com.fenrevio.basementorservice.service.interfaces.ServiceLoteContabil;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoConta;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoEstoque;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UtilLancamentosCupomFiscal {

    /**
     * All collaborators are looked up once from the Spring application context when an instance is
     * created, not injected. So an instance can only be built after that context is ready.
     */
    private final ServiceLoteContabil serviceLote = ConfApplicationContext.getBean(ServiceLoteContabil.class);
    private final ServiceSaldoEstoque serviceSaldoEstoque = ConfApplicationContext.getBean(ServiceSaldoEstoque.class);
    private final ServiceCliente serviceCliente = ConfApplicationContext.getBean(ServiceCliente.class);
    private final ServicePlanoConta servicePlanoConta = ConfApplicationContext.getBean(ServicePlanoConta.class);

    private final DaoCupomFiscal daoCupomFiscal = ConfApplicationContext.getBean(DaoCupomFiscal.class);

    /**
     * Generates entries only when the company flag equals 1, reusing the reduction's lote when it
     * already has one. In every other case, including a null company, the current lote is deleted
     * and the reduction is left without one.
     */
    void gerarLancamentos(ReducaoZ reducaoZ, EmpresaContabilidade empresaContabilidade) {
        LoteContabil loteC = reducaoZ.getLoteContabil();
        if (empresaContabilidade != null &&
                empresaContabilidade.getGerarLancamentosCupons() != null &&
                empresaContabilidade.getGerarLancamentosCupons() == 1) {
            loteC = this.processarLoteContabil(reducaoZ, loteC);
        } else {
            serviceLote.delete(loteC);
            loteC = null;
        }
        reducaoZ.setLoteContabil(loteC);
    }

    /**
     * Reuses the given batch or creates one, then replaces its whole entry list. Entries from an
     * earlier run are cleared, not merged. The list order is: cash/debit/credit revenue, then
     * crediário revenue, then costs.
     */
    private LoteContabil processarLoteContabil(ReducaoZ reducao, LoteContabil lote) {
        if (lote == null) {
            lote = new LoteContabil();
        }
        // Must run before the entry builders, because each of them reads lote.getDataLote() and
        // lote.getEmpresa() to fill every entry.
        buildLoteContabil(reducao, lote);
        List<Lancamento> lancamentos = new LinkedList<>();
        lancamentos.addAll(
                getLancamentosReceitaCuponsDinheiroDebitoCredito(reducao, lote));
        lancamentos.addAll(
                getLancamentosReceitaCuponsCrediario(reducao, lote));
        lancamentos.addAll(getLancamentosCustosCupons(reducao, lote));
        lote.getLancamentos().clear();
        lote.getLancamentos().addAll(lancamentos);
        // The entries already point to the batch, but the reference is set again here for every
        // entry that ended up in the final list.
        for (Lancamento lancamento : lancamentos) {
            lancamento.setLoteContabil(lote);
        }
        return lote;
    }

    private List<Lancamento> getLancamentosCustosCupons(ReducaoZ r, LoteContabil lote) {
        // Each row is one product sold. Its average cost is looked up for the reduction's company
        // at the emission date and stored back into the same row under PRECO_MEDIO, so the next
        // loop can read it.
        List<Map<String, Object>> dados = daoCupomFiscal.getDadosCustosCupons(r);
        for (Map<String, Object> h : dados) {
            Long idProduto = (Long) h.get("ID_PRODUTO");
            Double precoMedio = serviceSaldoEstoque.findPrecoMedioIdProduto(idProduto, r.getEmpresa().getIdentificador(), r.getDataEmissao());
            h.put("PRECO_MEDIO", precoMedio);
        }
        // total cost (average price * quantity) per product account
        Map<Long, Object> j = new HashMap<>();
        for (Map<String, Object> h : dados) {
            Long idPlanoConta = (Long) h.get("PLANO_CONTA_PRODUTO");
            Double precoMedio = (Double) h.get("PRECO_MEDIO");
            Double qtde = (Double) h.get("QTDE");
            if (j.containsKey(idPlanoConta)) {
                Double precoAnterior = (Double) j.get(idPlanoConta);
                j.put(idPlanoConta, precoAnterior + (precoMedio * qtde));
            } else {
                j.put(idPlanoConta, (precoMedio * qtde));
            }
        }
        // Example: two rows for account 10, one with QTDE 2 at 5.0 and one with QTDE 3 at 4.0, add
        // up to 10 + 12 = 22, which gives a single entry of 22.0. An account whose total is zero
        // or negative gets no entry. Each entry debits the reduction's cost account and credits
        // the product account.
        Set<Long> chaves = j.keySet();
        List<Lancamento> lancamentos = new LinkedList<>();
        for (Object o : chaves) {
            Long idPlanoConta = (Long) o;
            Double precoMedio = (Double) j.get(idPlanoConta);
            if (precoMedio > 0) {
                Lancamento vo = new Lancamento();
                vo.setLoteContabil(lote);
                vo.setCentroResultadoContFin(
                        lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
                vo.setDataLancamento(vo.getLoteContabil().getDataLote());
                vo.setValor(precoMedio);
                vo.setPlanoContaDeb(r.getPlanoContaCustos());
                vo.setPlanoContaCred(servicePlanoConta.get(idPlanoConta));
                vo.setHistorico(MessagesBaseMentor.getTextDetailsMsg("lancamento_custo_produto_cupom_fiscal", ToolDate.dateToStr(r.getDataEmissao())));
                vo.setDataCadastro(r.getDataEmissao());
                vo.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
                lancamentos.add(vo);
            }
        }
        return lancamentos;
    }

    private List<Lancamento> getLancamentosReceitaCuponsDinheiroDebitoCredito(ReducaoZ reducaoZ, LoteContabil lote) {
        List<Map<String, Object>> dados = daoCupomFiscal.getReceitaCuponsDinheiroDebitoCredito(reducaoZ);
        // Worked once per reduction and applied to every type-1 row. Example: payments of 120
        // against sales of 100 give 20, so a type-1 row of 120 is posted as 100. All other payment
        // types keep their full VALOR.
        Double valorAcertoTroco = getValorAcertoTroco(reducaoZ);
        List<Lancamento> lancamentos = new LinkedList<>();
        for (Map<String, Object> map : dados) {
            Lancamento vo = new Lancamento();
            Short codigo = (Short) map.get("TIPO_PAGAMENTO");
            Double valor = (Double) map.get("VALOR");
            Long idPCDeb = (Long) map.get("PLANO_CONTA_DEB");
            PlanoConta deb = servicePlanoConta.get(idPCDeb);
            vo.setLoteContabil(lote);
            vo.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            vo.setDataLancamento(vo.getLoteContabil().getDataLote());
            // payment type 1 has the change given deducted
            vo.setValor((codigo != null &&
                    codigo == 1) ? valor - valorAcertoTroco : valor);

            // Every revenue entry credits the reduction's revenue account. Only the debit side
            // changes, and it comes from the row's PLANO_CONTA_DEB.
            vo.setPlanoContaCred(reducaoZ.getPlanoContaReceitas());
            vo.setPlanoContaDeb(deb);
            vo.setHistorico(MessagesBaseMentor.getTextDetailsMsg("lancamento_receita_reducao_z", ToolDate.dateToStr(reducaoZ.getDataEmissao())));
            vo.setDataCadastro(reducaoZ.getDataEmissao());
            vo.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(vo);
        }
        return lancamentos;
    }

    /**
     * Returns total payments minus total sales for the reduction's emission date and fiscal
     * printer. A null total counts as 0.0, so sales of 100 with no payments give -100. On a type-1
     * row that raises the posted value instead of lowering it.
     */
    private Double getValorAcertoTroco(ReducaoZ reducaoZ) {
        Double valorTotal = daoCupomFiscal.getValorTotalVendas(reducaoZ.getDataEmissao(), reducaoZ.getImpressoraFiscal());
        Double valorPagamento = daoCupomFiscal.getValorTotalPagamento(reducaoZ.getDataEmissao(), reducaoZ.getImpressoraFiscal());
        return (valorPagamento != null ? valorPagamento : 0.0) -
                (valorTotal != null ? valorTotal : 0.0);
    }

    private Collection<? extends Lancamento> getLancamentosReceitaCuponsCrediario(ReducaoZ reducaoZ, LoteContabil lote) {
        List<Map<String, Object>> dados = daoCupomFiscal.getReceitaCuponsCrediario(reducaoZ);
        List<Lancamento> lancamentos = new LinkedList<>();
        for (Map<String, Object> map : dados) {
            Double valor = (Double) map.get("VALOR");
            Long idPCDeb = (Long) map.get("PLANO_CONTA_DEB");
            Lancamento vo = new Lancamento();
            vo.setLoteContabil(lote);
            vo.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            vo.setDataLancamento(vo.getLoteContabil().getDataLote());
            vo.setValor(valor);
            vo.setPlanoContaCred(reducaoZ.getPlanoContaReceitas());
            // The debit side uses the customer's own account, found through ID_PESSOA. Only when
            // that lookup returns null does it fall back to the row's PLANO_CONTA_DEB account.
            vo.setPlanoContaDeb(findPlanoContaClienteCrediario((Long) map.get("ID_PESSOA")));
            if (vo.getPlanoContaDeb() == null) {
                PlanoConta pcDeb = servicePlanoConta.get(idPCDeb);
                vo.setPlanoContaDeb(pcDeb);
            }
            vo.setHistorico(MessagesBaseMentor.getTextDetailsMsg("lancamento_receita_reducao_z_crediario", ToolDate.dateToStr(reducaoZ.getDataEmissao())));
            vo.setDataCadastro(reducaoZ.getDataEmissao());
            vo.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(vo);
        }
        return lancamentos;
    }

    private PlanoConta findPlanoContaClienteCrediario(Long idPessoa) {
        return serviceCliente.getPlanoContaClienteIdPessoa(idPessoa);
    }

    /**
     * Takes the batch date and company from the reduction. The registration date is always the
     * current time, so it changes on every rebuild even for a batch that is being reused.
     */
    private void buildLoteContabil(ReducaoZ r, LoteContabil lote) {
        lote.setDataLote(r.getDataEmissao());
        lote.setEmpresa(r.getEmpresa());
        lote.setDataCadastro(new Date());
        lote.setIndicador(0);
    }

}
