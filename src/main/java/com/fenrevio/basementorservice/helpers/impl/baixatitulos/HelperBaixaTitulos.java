/*
 * Prepares a BaixaTitulo for one thread at a time. build() stores it in a ThreadLocal, and each
 * instance method that takes no baixa argument reads or changes it through get(). The two nova
 * methods copy values from the titulo, scale its embedded multa and juros to the baixa valor,
 * store the new baixa, and then fill its ContasBaixa. Those contas come from
 * OpcoesContabeisBaixaTitulos that the service fetches and a shared map keeps by titulo and
 * empresa. The plano de conta fields depend on the titulo's pagRec and on whether the origin is
 * CNAB. Juros, multa and desconto for a base date are delegated to HelperTitulos, and calcValores
 * applies all three to the stored baixa.
 */
package com.fenrevio.basementorservice.helpers.impl.baixatitulos;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaFinanceiro;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring creates one shared instance by default. The baixa set by build() is kept per thread, so
 * each build() replaces the baixa that the later calls of the same thread act on, while the lookup
 * cache below is common to every caller of that instance.
 */
@Component
public class HelperBaixaTitulos implements AbstractHelper<BaixaTitulo> {

    /**
     * Holds the calling thread's baixa. get() returns null on a thread that has not called
     * build(), so every method that uses get() needs build() or a nova method first on that
     * thread. Nothing in this class calls remove(), so a pooled thread keeps its last baixa until
     * the next build().
     */
    private final ThreadLocal<BaixaTitulo> baixaTitulos = new ThreadLocal<>();
    @Autowired
    private HelperTitulos helperTitulos;
    @Autowired
    private ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl;
    /**
     * Caches OpcoesContabeisBaixaTitulos by the key built in createAndSetContasBaixa, raw-typed,
     * so reads are cast. The synchronized wrapper makes each get and put atomic, but the
     * check-then-put there is not, so two threads may both query the service for one key and the
     * last put stays. Nothing in this class removes entries. A null result is stored yet treated
     * as a miss, so it is queried again on every call.
     */
    Map hashMapOpContBaixaTitulos = Collections.synchronizedMap(new HashMap());

    @Override
    public HelperBaixaTitulos build(BaixaTitulo baixaTitulo) {
        this.baixaTitulos.set(baixaTitulo);
        return this;
    }

    @Override
    public BaixaTitulo get() {
        return this.baixaTitulos.get();
    }

    /**
     * Needs build() first and leaves the stored baixa unchanged, unlike calcAndSetVrJuros.
     */
    public Double calcularVrJuros() {
        return calcularVrJuros(new Date());
    }

    /**
     * Overwrites vrJuros whatever it held before.
     */
    public void calcAndSetVrJuros(Date dataBase) {
        Double vr = calcularVrJuros(dataBase);
        get().setVrJuros(vr);
    }

    public Double calcularVrJuros(Date dataBase) {
        // Passes the stored baixa's titulo to HelperTitulos and returns its juros for dataBase;
        // the baixa itself is not touched.
        return helperTitulos.build(get().getTitulo()).calcularVrJuros(dataBase);
    }

    public Double calcularVrMulta() {
        return calcularVrMulta(new Date());
    }

    /**
     * Overwrites vrMulta whatever it held before.
     */
    public void calcAndSetVrMulta(Date dataBase) {
        Double vr = calcularVrMulta(dataBase);
        get().setVrMulta(vr);
    }

    public Double calcularVrMulta(Date dataBase) {
        return helperTitulos.build(get().getTitulo()).calcularVrMulta(dataBase);
    }

    /**
     * Returns the desconto without storing it; calcAndSetVrDesconto decides whether it replaces
     * the current one.
     */
    public Double calcularVrDesconto(Date dataBase) {
        return helperTitulos.build(get().getTitulo()).calcularVrDesconto(dataBase);
    }

    public void calcAndSetVrDesconto(Date dataBase) {
        // Only a desconto of zero or less is replaced, so a positive vrDesconto already on the
        // baixa survives, such as the titulo's descontoFinanceiro copied by the nova methods. The
        // comparison unboxes vrDesconto, so it must not be null here.
        if (get().getVrDesconto() <= 0d) {
            Double vr = calcularVrDesconto(dataBase);
            get().setVrDesconto(vr);
        }
    }

    /**
     * Uses one dataBase for all three values. Juros and multa are always overwritten, while
     * desconto follows the rule in calcAndSetVrDesconto.
     */
    public void calcValores(Date dataBase) {
        calcAndSetVrJuros(dataBase);
        calcAndSetVrMulta(dataBase);
        calcAndSetVrDesconto(dataBase);
    }

    /**
     * Creates a baixa for valorBaixa, makes it the thread's current baixa and fills its contas. If
     * no accounting option exists, createAndSetContasBaixa throws, and the new baixa stays stored
     * for the thread.
     */
    public BaixaTitulo novaBaixaTitulos(Titulo titulo, EnumConstTipoBaixaTitulos origemBaix, Double valorBaixa, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) {
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(titulo);
        b.setVrAbatimento(titulo.getVrAbatimento());
        b.setVrDespBancariaPaga(titulo.getValorDespBancPaga());
        if (b.getVrDesconto() == null) {
            b.setVrDesconto(0.0);
        }
        // A null IOF on the titulo is stored as 0.0; the other copied values are taken as they
        // are, null included.
        b.setVrIofPago(titulo.getVrIofPago() != null ? titulo.getVrIofPago() : 0.0);
        b.setValor(titulo.getValorSaldo());
        b.setVrDesconto(titulo.getDescontoFinanceiro());
        // valor ends as valorBaixa and must be set before the two embedded calculations below,
        // which scale by b.getValor().
        b.setValor(valorBaixa);
        b.setValorAdicional(titulo.getValorAdicional());
        // Embedded amounts are the titulo's totals scaled to this baixa: with titulo valor 200,
        // multa embutida 8 and valorBaixa 50, the multa is 50 * 8 / 200 = 2.0.
        b.setVrMultaEmbutido(calcularMultaEmbutida(b, titulo));
        b.setVrJurosEmbutido(calcularJurosEmbutidos(b, titulo));
        b.setVrTaxaCartao(titulo.getValorTaxaCartao());
        // build(b) has to come before createAndSetContasBaixa, which reads and writes the contas
        // of get() rather than of b.
        this.build(b);

        this.createAndSetContasBaixa(
                titulo,
                origemBaix,
                empresa, opGer);

        return b;
    }

    /**
     * Works like novaBaixaTitulos, except that valor stays at the titulo's valorSaldo, so the
     * embedded amounts are scaled by the saldo. origemBaix still decides, in definePlanosConta,
     * whether the CNAB bank expense fields are filled.
     */
    public BaixaTitulo novaBaixaTitulosRetornoCNAB(Titulo titulo, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, EnumConstTipoBaixaTitulos origemBaix, Double valorBaixa, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) {
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(titulo);
        b.setVrAbatimento(titulo.getVrAbatimento());
        b.setVrDespBancariaPaga(titulo.getValorDespBancPaga());
        if (b.getVrDesconto() == null) {
            b.setVrDesconto(0.0);
        }
        b.setVrIofPago(titulo.getVrIofPago() != null ? titulo.getVrIofPago() : 0.0);
        b.setValor(titulo.getValorSaldo());
        b.setVrDesconto(titulo.getDescontoFinanceiro());
        b.setValorAdicional(titulo.getValorAdicional());
        b.setVrMultaEmbutido(calcularMultaEmbutida(b, titulo));
        // With valorSaldo 100, titulo valor 400 and juros embutido 12, the juros embutido here is
        // 100 * 12 / 400 = 3.0.
        b.setVrJurosEmbutido(calcularJurosEmbutidos(b, titulo));
        b.setVrTaxaCartao(titulo.getValorTaxaCartao());

        // As in novaBaixaTitulos, the baixa must be stored before createAndSetContasBaixa, which
        // works on get().
        this.build(b);

        this.createAndSetContasBaixa(
                titulo,
                origemBaix,
                empresa, opGer);

        return b;
    }

    /**
     * Runs novaBaixaTitulos, then calcValores on the baixa it stored, so juros and multa are set
     * for dataBase. The desconto copied from the titulo is recalculated only when it is zero or
     * less.
     */
    public BaixaTitulo novaBaixaTitulosCalcValores(Titulo titulo, Date dataBase, EnumConstTipoBaixaTitulos origemBaix, Double valorBaixa, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) {
        BaixaTitulo b = novaBaixaTitulos(titulo, origemBaix, valorBaixa, empresaFinanceiro, empresa, opGer);
        calcValores(dataBase);
        return b;
    }

    /**
     * Rebuilds the stored baixa's contas from the given options rather than the cached lookup,
     * always into a new ContasBaixa, so fields set earlier are dropped. The origin is fixed to
     * BAIXA_TITULOS_ORIG_PADRAO, so only the non-CNAB bank expense fields are filled. With a null
     * opGer, only the options' centroCustoLiquidacao can set centros de custo.
     */
    public void updateContaBaixa(OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesGerenciais opGer) {

        ContasBaixa c = new ContasBaixa();
        definePlanosConta(c, get(), opcoesContabeisBaixaTitulos, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO);
        defineCentrosCusto(c, get(), opcoesContabeisBaixaTitulos, opGer);
        get().setContasBaixa(c);
    }

    /**
     * Fills the stored baixa's contas from the options found for titulo t and empresa. t forms the
     * lookup key, while definePlanosConta and defineCentrosCusto read the titulo of get(); the
     * nova methods pass the same titulo for both.
     */
    public void createAndSetContasBaixa(Titulo t, EnumConstTipoBaixaTitulos origemBaixa, Empresa empresa, OpcoesGerenciais opGer) {
        // An existing ContasBaixa is updated in place, so fields that the two define methods do
        // not set for this case keep their old values.
        ContasBaixa c = get().getContasBaixa();
        if (c == null) {
            c = new ContasBaixa();
        }

        // The key joins pagRec, the tipoDoc identificador, the classificação identificador (or 0
        // when absent), the constant 1 and the empresa identificador with dashes; tipoDoc and
        // empresa must not be null. For example, tipoDoc 3, no classificação and empresa 7 give a
        // key ending in -3-0-1-7. The 1 matches the (short) 1 passed to the service, so the key
        // covers every argument of that query.
        StringBuilder sb = new StringBuilder();
        sb.append(t.getPagRec());
        sb.append("-");
        sb.append(t.getTipoDoc().getIdentificador());
        sb.append("-");
        sb.append(getStringClassifPessoa(t.getClassificacaoPessoa()));
        sb.append("-");
        sb.append(1);
        sb.append("-");
        sb.append(empresa.getIdentificador());
        String chave = sb.toString();

        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = null;

        if (hashMapOpContBaixaTitulos != null && hashMapOpContBaixaTitulos.get(chave) != null) {
            opcoesContabeisBaixaTitulos = (OpcoesContabeisBaixaTitulos) hashMapOpContBaixaTitulos.get(chave);
        } else {
            opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(t.getPagRec(), t.getTipoDoc(), t.getClassificacaoPessoa(), (short) 1, empresa);
            hashMapOpContBaixaTitulos.put(chave, opcoesContabeisBaixaTitulos);
        }

        // A null result, from the cache or the service, stops here with ExceptionObjectNotFound
        // carrying code E.ERP.0650.001 and the query arguments, before the contas are touched.
        if (opcoesContabeisBaixaTitulos == null) {
            throw new ExceptionObjectNotFound(
                    new ExcepCodeDetail("E.ERP.0650.001",
                            new Object[]{t.getPagRec(), t.getTipoDoc(), t.getClassificacaoPessoa(), (short) 1, empresa}));
        }

        definePlanosConta(c, get(), opcoesContabeisBaixaTitulos, origemBaixa);
        defineCentrosCusto(c, get(), opcoesContabeisBaixaTitulos, opGer);

        get().setContasBaixa(c);
    }

    /**
     * Puts one centro de custo into all fifteen centro fields of c. The options'
     * centroCustoLiquidacao wins. Otherwise, when TMethods.isAffirmative accepts
     * opGer.getLancarCentroCusto() and the titulo's first gerencial lancamento has a centro, that
     * centro is used. If neither applies, c is left as it was.
     */
    private void defineCentrosCusto(ContasBaixa c, BaixaTitulo baixa, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesGerenciais opGer) {
        if (opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao() != null) {
            c.setCentroCustoAbatimento(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoAt(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoCartorio(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoCofins(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoContrSoc(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoDesc(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoDespBanc(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoIof(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoJuros(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoMulta(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoPis(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoIR(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoVrAdicional(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoFaltaPagamento(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
            c.setCentroCustoTaxaCartao(opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
        } else {
            // The conditions are checked in order, so get(0) is never reached on a null opGer or
            // on a null or empty list. Only the first lancamento counts, even if later ones carry
            // other centros.
            if (opGer != null
                    && TMethods.isAffirmative(opGer.getLancarCentroCusto())
                    && baixa.getTitulo().getLancCtbGerencial() != null
                    && !baixa.getTitulo().getLancCtbGerencial().isEmpty()
                    && baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto() != null) {
                c.setCentroCustoAbatimento(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoAt(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoCartorio(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoCofins(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoContrSoc(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoDesc(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoDespBanc(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoIof(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoJuros(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoMulta(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoPis(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoVrAdicional(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoFaltaPagamento(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoIR(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
                c.setCentroCustoTaxaCartao(baixa.getTitulo().getLancCtbGerencial().get(0).getCentroCusto());
            }
        }
    }

    /**
     * Uses the option getters ending in 1 or Rec when the titulo's pagRec equals
     * TIPO_TITULO_REC.value, and those ending in 2 or Pag for any other value. planoConta always
     * comes from the titulo, and the taxa cartão, atualização monetária, IOF and cartório fields
     * get the same values in both branches.
     */
    private void definePlanosConta(ContasBaixa c, BaixaTitulo baixa, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, EnumConstTipoBaixaTitulos origemBaixa) {
        if (baixa.getTitulo().getPagRec() == EnumConstTituloPagRec.TIPO_TITULO_REC.value) {
            c.setPlanoConta(baixa.getTitulo().getPlanoConta());
            c.setPlanoContaJuros(opcoesContabeisBaixaTitulos.getPlanoContaJuros1());
            c.setPlanoContaTaxaCartao(opcoesContabeisBaixaTitulos.getPcCartaoCredito());
            c.setPlanoContaDesc(opcoesContabeisBaixaTitulos.getPlanoContaDesc1());
            c.setPlanoContaAbatimento(opcoesContabeisBaixaTitulos.getPcAbatimentosRecebidos());
            c.setPlanoContaAtualMonRecebida(opcoesContabeisBaixaTitulos.getPlanoContaAt1());
            c.setPlanoContaAtualMonPaga(opcoesContabeisBaixaTitulos.getPlanoContaAt2());
            // Only a CNAB origin fills the CnabPag and CnabRec fields; any other origin, null
            // included, fills the plain DespBancPag and DespBancRec ones. The fields of the branch
            // not taken keep whatever c already had.
            if (origemBaixa != null && origemBaixa.equals(EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB)) {
                c.setPlanoContaDespBancCnabPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabPag());
                c.setPlanoContaDespBancCnabRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabRec());
            } else {
                c.setPlanoContaDespBancPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBan2());
                c.setPlanoContaDespBancRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBan1());
            }
            c.setPlanoContaIofPag(opcoesContabeisBaixaTitulos.getPcIOFPagos());
            c.setPlanoContaIofRec(opcoesContabeisBaixaTitulos.getPcIOFRecebidos());
            c.setPlanoContaMulta(opcoesContabeisBaixaTitulos.getPlanoContaMulta1());
            c.setPlanoContaPis(opcoesContabeisBaixaTitulos.getPlanoPis1());
            c.setPlanoContaCofins(opcoesContabeisBaixaTitulos.getPlanoConfins1());
            c.setPlanoContaContrSoc(opcoesContabeisBaixaTitulos.getPlanoContrSoc1());
            c.setPlanoContaMultaEmb(opcoesContabeisBaixaTitulos.getPcMultaEmbutidaRec());
            c.setPlanoContaJurosEmb(opcoesContabeisBaixaTitulos.getPcJurosEmbutidoRec());
            c.setPlanoContaAntecipacao(opcoesContabeisBaixaTitulos.getPlanoContaBaixaAntRec());
            c.setPlanoContaDescontosEmb(opcoesContabeisBaixaTitulos.getPcDescEmbutidoRec());
            c.setPlanoContaCartorioPag(opcoesContabeisBaixaTitulos.getPlanoDespesaCartorioPag());
            c.setPlanoContaCartorioRec(opcoesContabeisBaixaTitulos.getPlanoDespesaCartorioRec());
            c.setPlanoContaValorAdd(opcoesContabeisBaixaTitulos.getPcVrAdicionalRecebido());
            c.setPlanoContaIR(opcoesContabeisBaixaTitulos.getPlanoContaIRRec());

            c.setPlanoContaGerencialTaxaCartao(opcoesContabeisBaixaTitulos.getPlanoGerencialCartaoCredito());
            c.setPlanoContaGerencialJuros(opcoesContabeisBaixaTitulos.getPlanoContaJuros1Gerencial());
            c.setPlanoContaGerencialDesc(opcoesContabeisBaixaTitulos.getPlanoContaDesc1Gerencial());
            c.setPlanoContaGerencialAbatimento(opcoesContabeisBaixaTitulos.getPlanoAbatimentoRecebimentoGerencial());
            c.setPlanoContaGerencialAtualMonRecebida(opcoesContabeisBaixaTitulos.getPlanoContaAt1Gerencial());
            c.setPlanoContaGerencialAtualMonPaga(opcoesContabeisBaixaTitulos.getPlanoContaAt2Gerencial());
            if (origemBaixa != null && origemBaixa.equals(EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB)) {
                c.setPlanoContaGerencialDespBancCnabPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabGerencialPag());
                c.setPlanoContaGerencialDespBancCnabRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabGerencialRec());
            } else {
                c.setPlanoContaGerencialDespBancPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBan2Gerencial());
                c.setPlanoContaGerencialDespBancRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBan1Gerencial());
            }
            c.setPlanoContaGerencialIofPag(opcoesContabeisBaixaTitulos.getPlanoIOFPagamentoGerencial());
            c.setPlanoContaGerencialIofRec(opcoesContabeisBaixaTitulos.getPlanoIOFRecebimentoGerencial());
            c.setPlanoContaGerencialMulta(opcoesContabeisBaixaTitulos.getPlanoContaMulta1Gerencial());
            c.setPlanoContaGerencialPis(opcoesContabeisBaixaTitulos.getPlanoPis1Gerencial());
            c.setPlanoContaGerencialCofins(opcoesContabeisBaixaTitulos.getPlanoConfins1Gerencial());
            c.setPlanoContaGerencialContrSoc(opcoesContabeisBaixaTitulos.getPlanoContrSoc1Gerencial());
            c.setPlanoContaGerencialCartorioPag(opcoesContabeisBaixaTitulos.getPlanoGerencialDespCartorioPag());
            c.setPlanoContaGerencialCartorioRec(opcoesContabeisBaixaTitulos.getPlanoGerencialDespCartorioRec());
            c.setPlanoContaGerencialVrAdd(opcoesContabeisBaixaTitulos.getPlanoGerencialVrAdicionalRecebido());
            c.setPlanoContaGerencialIR(opcoesContabeisBaixaTitulos.getPlanoGerencialIRRec());
        } else {
            // Same layout as the branch above, but reading the 2 or Pag variants for Juros, Desc,
            // Abatimento, Multa, Pis, Confins, ContrSoc, the embedded amounts, BaixaAnt,
            // VrAdicional and IR.
            c.setPlanoConta(baixa.getTitulo().getPlanoConta());
            c.setPlanoContaTaxaCartao(opcoesContabeisBaixaTitulos.getPcCartaoCredito());
            c.setPlanoContaJuros(opcoesContabeisBaixaTitulos.getPlanoContaJuros2());
            c.setPlanoContaDesc(opcoesContabeisBaixaTitulos.getPlanoContaDesc2());
            c.setPlanoContaAbatimento(opcoesContabeisBaixaTitulos.getPcAbatimentosPagos());
            c.setPlanoContaAtualMonRecebida(opcoesContabeisBaixaTitulos.getPlanoContaAt1());
            c.setPlanoContaAtualMonPaga(opcoesContabeisBaixaTitulos.getPlanoContaAt2());
            if (origemBaixa != null && origemBaixa.equals(EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB)) {
                c.setPlanoContaDespBancCnabPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabPag());
                c.setPlanoContaDespBancCnabRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabRec());
            } else {
                c.setPlanoContaDespBancPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBan2());
                c.setPlanoContaDespBancRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBan1());
            }
            c.setPlanoContaIofPag(opcoesContabeisBaixaTitulos.getPcIOFPagos());
            c.setPlanoContaIofRec(opcoesContabeisBaixaTitulos.getPcIOFRecebidos());
            c.setPlanoContaMulta(opcoesContabeisBaixaTitulos.getPlanoContaMulta2());
            c.setPlanoContaPis(opcoesContabeisBaixaTitulos.getPlanoPis2());
            c.setPlanoContaCofins(opcoesContabeisBaixaTitulos.getPlanoConfins2());
            c.setPlanoContaContrSoc(opcoesContabeisBaixaTitulos.getPlanoContrSoc2());
            c.setPlanoContaMultaEmb(opcoesContabeisBaixaTitulos.getPcMultaEmbutidaPag());
            c.setPlanoContaJurosEmb(opcoesContabeisBaixaTitulos.getPcJurosEmbutidoPag());
            c.setPlanoContaAntecipacao(opcoesContabeisBaixaTitulos.getPlanoContaBaixaAntPag());
            c.setPlanoContaDescontosEmb(opcoesContabeisBaixaTitulos.getPcDescEmbutidoPag());
            c.setPlanoContaCartorioPag(opcoesContabeisBaixaTitulos.getPlanoDespesaCartorioPag());
            c.setPlanoContaCartorioRec(opcoesContabeisBaixaTitulos.getPlanoDespesaCartorioRec());
            c.setPlanoContaValorAdd(opcoesContabeisBaixaTitulos.getPcVrAdicionalPago());
            c.setPlanoContaIR(opcoesContabeisBaixaTitulos.getPlanoContaIRPag());

            c.setPlanoContaGerencialTaxaCartao(opcoesContabeisBaixaTitulos.getPlanoGerencialCartaoCredito());
            c.setPlanoContaGerencialJuros(opcoesContabeisBaixaTitulos.getPlanoContaJuros2Gerencial());
            c.setPlanoContaGerencialDesc(opcoesContabeisBaixaTitulos.getPlanoContaDesc2Gerencial());
            c.setPlanoContaGerencialAbatimento(opcoesContabeisBaixaTitulos.getPlanoAbatimentoPagamentoGerencial());
            c.setPlanoContaGerencialAtualMonPaga(opcoesContabeisBaixaTitulos.getPlanoContaAt2Gerencial());
            c.setPlanoContaGerencialAtualMonRecebida(opcoesContabeisBaixaTitulos.getPlanoContaAt1Gerencial());
            if (origemBaixa != null && origemBaixa.equals(EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_CNAB)) {
                c.setPlanoContaGerencialDespBancCnabPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabGerencialPag());
                c.setPlanoContaGerencialDespBancCnabRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBanCnabGerencialRec());
            } else {
                c.setPlanoContaGerencialDespBancPag(opcoesContabeisBaixaTitulos.getPlanoContaDespBan2Gerencial());
                c.setPlanoContaGerencialDespBancRec(opcoesContabeisBaixaTitulos.getPlanoContaDespBan1Gerencial());
            }
            c.setPlanoContaGerencialMulta(opcoesContabeisBaixaTitulos.getPlanoContaMulta2Gerencial());
            c.setPlanoContaGerencialPis(opcoesContabeisBaixaTitulos.getPlanoPis2Gerencial());
            c.setPlanoContaGerencialCofins(opcoesContabeisBaixaTitulos.getPlanoConfins2Gerencial());
            c.setPlanoContaGerencialContrSoc(opcoesContabeisBaixaTitulos.getPlanoContrSoc2Gerencial());
            c.setPlanoContaGerencialIofPag(opcoesContabeisBaixaTitulos.getPlanoIOFPagamentoGerencial());
            c.setPlanoContaGerencialIofRec(opcoesContabeisBaixaTitulos.getPlanoIOFRecebimentoGerencial());
            c.setPlanoContaGerencialCartorioPag(opcoesContabeisBaixaTitulos.getPlanoGerencialDespCartorioPag());
            c.setPlanoContaGerencialCartorioRec(opcoesContabeisBaixaTitulos.getPlanoGerencialDespCartorioRec());
            c.setPlanoContaGerencialVrAdd(opcoesContabeisBaixaTitulos.getPlanoGerencialVrAdicionalPago());
            c.setPlanoContaGerencialIR(opcoesContabeisBaixaTitulos.getPlanoGerencialIRPag());
        }
    }

    /**
     * Gives the part of the cache key for the classificação: its identificador as text, or "0"
     * when the titulo has none.
     */
    private String getStringClassifPessoa(ClassificacaoClientes classificacaoPessoa) {
        return classificacaoPessoa != null ? classificacaoPessoa.getIdentificador().toString() : "0";
    }

    public Double calcularJurosEmbutidos(BaixaTitulo b, Titulo t) {
        // Scales the titulo's juros embutido to this baixa's valor: valor 50, juros embutido 10
        // and titulo valor 200 give 50 * 10 / 200 = 2.5, which then goes to arrredondarNumero with
        // 2. Both valor fields must be set and the titulo's valor nonzero.
        return ToolFormatter.arrredondarNumero((b.getValor() * t.getValorJurosEmbutido()) / t.getValor(), 2);
    }

    public Double calcularMultaEmbutida(BaixaTitulo b, Titulo t) {
        // Same proportion for multa: valor 30, multa embutida 6 and titulo valor 120 give 30 * 6 /
        // 120 = 1.5.
        return ToolFormatter.arrredondarNumero((b.getValor() * t.getValorMultaEmbutida()) / t.getValor(), 2);
    }
}
