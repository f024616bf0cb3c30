/*
 * Turns a list of títulos and an exchange rate into one ItemIntegracaoTaxaCambial per título, in
 * input order, and builds a LoteContabil only for títulos whose converted value differs from their
 * balance. criarListaItemIntegracaoTaxaCambial drives the flow: calcularDiferencialOutraMoeda
 * computes each título's difference, compLoteContabil creates the lote, and addLancamentoLote
 * attaches a single Lancamento holding that difference. The debit and credit accounts of that
 * Lancamento come from EmpresaContabilidade and are chosen by antecipado (0 or 1), by pagRec and
 * by the sign of the difference. A missing account makes addLancamentoLote throw, which aborts the
 * whole list.
 */
package com.fenrevio.basementorservice.service.impl.integracaotaxacambial;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.IntegracaoTaxaCambial;
import com.fenrevio.basementor.model.vo.ItemIntegracaoTaxaCambial;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoTaxaCambialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoTaxaCambialImpl extends ServiceGenericEntityImpl<IntegracaoTaxaCambial, Long, DaoIntegracaoTaxaCambialImpl> {

    /**
     * Builds the Lancamento objects that addLancamentoLote fills in.
     */
    private final SCompCriacaoLancamentoImpl compLancamentoBase;
    /**
     * Creates the LoteContabil for each título that has a nonzero exchange difference.
     */
    private final SCompCriacaoLoteContabilImpl compLoteContabil;

    public ServiceIntegracaoTaxaCambialImpl(SCompCriacaoLancamentoImpl compLancamentoBase, SCompCriacaoLoteContabilImpl compLoteContabil, DaoIntegracaoTaxaCambialImpl genericDao) {
        super(genericDao);
        this.compLancamentoBase = compLancamentoBase;
        this.compLoteContabil = compLoteContabil;
    }

    @Override
    public DaoIntegracaoTaxaCambialImpl getDao() {
        return super.getDao();
    }

    /**
     * Cria uma lista de controle para o processo da Integração da Taxa Cambial
     *
     * @param titulos                - Lista de Títulos
     * @param empresa                - Empresa do Título
     * @param empresaContabilidade   - Empresa definidora do Lote Contabil
     * @param dataLote               - Data lançamento Lote Contabil
     * @param valorTaxa              - Taxa do BC.
     * @return Lista de {@link ItemIntegracaoTaxaCambial} definidos para o processamento contábil
     * @throws Exception se algum Plano de Conta de Taxa Cambial não estiver informado na Empresa Contabilidade
     */
    public List<ItemIntegracaoTaxaCambial> criarListaItemIntegracaoTaxaCambial(List<Titulo> titulos, Empresa empresa,
                                                                               EmpresaContabilidade empresaContabilidade, Date dataLote, Double valorTaxa) throws Exception {
        List<ItemIntegracaoTaxaCambial> listItensIntracaoCambial = new ArrayList<>();
        // An empty list yields an empty result. Every título gets an item, including those with no
        // difference, which keep whatever lote a new item starts with.
        for (Titulo titulo : titulos) {
            ItemIntegracaoTaxaCambial item = new ItemIntegracaoTaxaCambial();
            item.setTitulo(titulo);
            Double diferencialOutraMoeda = calcularDiferencialOutraMoeda(titulo, valorTaxa);
            // Verifica se possui diferença de cotação, caso tenha cria o Lote Contabil de Lançamento para o Título.
            if (!isEquals(diferencialOutraMoeda, 0.0)) {
                // Each título with a difference gets its own lote, tagged with origin
                // ITEM_INTEGRACAO_TAXA_CAMBIAL and dated dataLote, and holding exactly one
                // lancamento.
                LoteContabil loteContabil = compLoteContabil.criarLoteContabil(item.getLoteContabil(), dataLote, empresa, ConstEnumOrigemLoteContabil.ITEM_INTEGRACAO_TAXA_CAMBIAL);
                // This may throw when an account is missing. Items already built for earlier
                // títulos are then lost with the partial list.
                addLancamentoLote(loteContabil, diferencialOutraMoeda, empresaContabilidade, titulo.getPagRec(), titulo.getAntecipado(), empresa);
                // The lote is set on the item only after its lancamento has been added, so an item
                // never holds a lote that has no entry.
                item.setLoteContabil(loteContabil);
            }
            listItensIntracaoCambial.add(item);
        }
        return listItensIntracaoCambial;
    }

    /**
     * Receives a nonzero difference and fills one Lancamento for the given lote. Only the sign of
     * the difference decides between the "Despesa" and "Receita" accounts, and the stored value is
     * always its absolute size.
     */
    private void addLancamentoLote(LoteContabil lote, Double diferencialOutraMoeda,
                                   EmpresaContabilidade empresaContabilidade, Short pagRec, Short antecipado, Empresa empresa) throws Exception {
        Lancamento lancamento = compLancamentoBase.newLancamento(lote, empresa);
        lancamento.setHistorico("Integração Taxa Cambial.");
        // For antecipado 0, all six non-advance accounts must be set, both the receivable ones and
        // the "Pag" ones, whatever pagRec is. Any antecipado value other than 0 or 1 skips both
        // branches, so the entry is added with its value but with no accounts set.
        if (isEquals(antecipado, (short) 0)) {
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialVariacao(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Variação (Recebimento) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialDespesa(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Despesa (Recebimento) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialReceita(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Receita (Recebimento) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialVariacaoPag(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Variação (Pagamento) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialDespesaPag(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Despesa (Pagamento) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialReceitaPag(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Receita (Pagamento) na Empresa Contabilidade");
            }
            // pagRec 1 selects the receivable accounts. Any other value uses the "Pag" accounts.
            if (isEquals(pagRec, (short) 1)) {
                /**
                 * CONTA A RECEBER
                 */
                // DIFERENCIAL CAMBIAL var >2 > 1 VARIAÇÃO DESPESA
                // DIFERENCIAL CAMBIAL var <1 > 2 VARIAÇÃO RECEITA
                if (diferencialOutraMoeda < 0) {
                    //VARIAÇÃO DESPESA
                    diferencialOutraMoeda = Math.abs(diferencialOutraMoeda);
                    // A negative difference, for example 100 × 4.8 − 500 = −20, becomes 20. It
                    // credits the Variação account and debits the Despesa account.
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialVariacao());
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialDespesa());
                } else {
                    //VARIAÇÃO RECEITA
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialReceita());
                    // A positive difference, for example 100 × 5.2 − 500 = 20, credits the Receita
                    // account and debits the Variação account.
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialVariacao());
                }

            } else { // CONTA A PAGAR
                // DIFERENCIAL CAMBIAL var >2 > 1 VARIAÇÃO DESPESA
                // DIFERENCIAL CAMBIAL var <1 > 2 VARIAÇÃO RECEITA
                if (diferencialOutraMoeda < 0) {
                    // VARIAÇÃO DESPESA
                    diferencialOutraMoeda = Math.abs(diferencialOutraMoeda);
                    // Works like the receivable case, using the payable Variação and Despesa
                    // accounts.
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialVariacaoPag());
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialDespesaPag());
                } else {
                    // VARIAÇÃO RECEITA
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialReceitaPag());
                    // Positive payable difference: credits the payable Receita account and debits
                    // the payable Variação account.
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialVariacaoPag());
                }
            }
        } else if (isEquals(antecipado, (short) 1)) {
            // For antecipado 1, all six advance accounts must be set, for both receivable and
            // payable, before pagRec is checked.
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialVariacaoAntecipado(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Variação (Recebimento Antecipado) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialDespesaAntecipado(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Despesa (Recebimento Antecipado) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialReceitaAntecipado(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Receita (Recebimento Antecipado) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialVariacaoPagAntecipado(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Variação (Pagamento Antecipado) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialDespesaPagAntecipado(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Despesa (Pagamento Antecipado) na Empresa Contabilidade");
            }
            if (isEquals(empresaContabilidade.getPlanoContaTaxaCambialReceitaPagAntecipado(), null)) {
                throw new Exception("Informe o Plano de Conta de Taxa Cambial Receita (Pagamento Antecipado) na Empresa Contabilidade");
            }
            if (isEquals(pagRec, (short) 1)) {
                // CONTA A RECEBER - ANTECIPA
                // DIFERENCIAL CAMBIAL var >2 > 1 VARIAÇÃO DESPESA
                // DIFERENCIAL CAMBIAL var <1 > 2 VARIAÇÃO RECEITA
                if (diferencialOutraMoeda < 0) {
                    // VARIAÇÃO DESPESA
                    diferencialOutraMoeda = Math.abs(diferencialOutraMoeda);
                    // Negative advance receivable difference: after Math.abs, credits the advance
                    // Variação account and debits the advance Despesa account.
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialVariacaoAntecipado());
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialDespesaAntecipado());
                } else {
                    // VARIAÇÃO RECEITA
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialReceitaAntecipado());
                    // Positive advance receivable difference: credits the advance Receita account
                    // and debits the advance Variação account.
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialVariacaoAntecipado());
                }

            } else {
                // CONTA A PAGAR - ANTECIPA
                // DIFERENCIAL CAMBIAL var >2 > 1 VARIAÇÃO DESPESA
                // DIFERENCIAL CAMBIAL var <1 > 2 VARIAÇÃO RECEITA
                if (diferencialOutraMoeda < 0) {
                    // VARIAÇÃO DESPESA
                    diferencialOutraMoeda = Math.abs(diferencialOutraMoeda);
                    // Negative advance payable difference: after Math.abs, credits the payable
                    // advance Variação account and debits the payable advance Despesa account.
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialVariacaoPagAntecipado());
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialDespesaPagAntecipado());
                } else {
                    // VARIAÇÃO RECEITA
                    lancamento.setPlanoContaCred(empresaContabilidade.getPlanoContaTaxaCambialReceitaPagAntecipado());
                    // Positive advance payable difference: credits the payable advance Receita
                    // account and debits the payable advance Variação account.
                    lancamento.setPlanoContaDeb(empresaContabilidade.getPlanoContaTaxaCambialVariacaoPagAntecipado());
                }
            }
        }
        // By this point negative differences have been made absolute, so the stored value is never
        // negative.
        lancamento.setValor(diferencialOutraMoeda);
        // Links the lancamento back to its lote and then adds it to the lote's collection. This
        // relies on the lote returned by criarLoteContabil having a non-null lancamentos
        // collection.
        lancamento.setLoteContabil(lote);
        lote.getLancamentos().add(lancamento);
    }

    /**
     * Calcula o diferencial do Título a partir da taxa imputada
     *
     * @param t        - Título.
     * @param valorTaxa - Valor Taxa do BC.
     * @return Valor calculado
     */
    private Double calcularDiferencialOutraMoeda(Titulo t, Double valorTaxa) {
        // A título without a cotação returns 0.0, so no lote or lancamento is created for it.
        if (!isEquals(t.getCotacaoMoeda(), null)) {
            Double valorTitulo = t.getValorSaldo();
            Double valorTituloOutraMoeda = t.getValorOutraMoeda();
            // Converts the foreign amount at the given rate and subtracts the balance: 100 × 5.2 −
            // 500 = 20. If valorSaldo, valorOutraMoeda or valorTaxa is null, unboxing throws
            // NullPointerException.
            return ((valorTituloOutraMoeda * valorTaxa) - valorTitulo);
        }
        return 0.0;
    }

}
