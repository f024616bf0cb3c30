/*
 * Copies an NFCe's payments onto a NotaFiscalPropria. Each active NFCePagamento becomes an
 * InfPagamentoNfPropria carrying its receivable Titulo rows and third-party cheques, and the
 * note's titles are then passed to the title helper and the managerial accounting entry builder.
 * Existing child records are reused by matching serialForSinc only when every incoming and every
 * stored item has a serial; otherwise new objects are built. Child lists on the note and payment
 * are cleared and refilled in place. A second public entry point builds, for payments that already
 * carry titles, a settlement group that uses a discount coupon's advance title to settle those
 * titles.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v14;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BaixaTituloAntecipado;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.CupomDesconto;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.InfPagNfPropriaChequeTerceiros;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCeTitulo;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.cupomdesconto.ServiceCupomDescontoImpl;
import com.fenrevio.basementorservice.service.impl.nfe.ServiceNFeImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompToolsContabilTitulo;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxPagamentosV14 {

    /**
     * Resolved from Context when the object is built; used only to save the note in
     * getPagamentosCupomDesconto.
     */
    ServiceNFeImpl serviceNFe = Context.get(ServiceNFeImpl.class);
    /**
     * Used in setTitulos to update each title's chart-of-accounts data.
     */
    private SCompToolsContabilTitulo scPlanoConta = Context.get(SCompToolsContabilTitulo.class);

    /**
     * Rebuilds n's payment list from nfce.getPagamentos(), copies meio and condição from the last
     * active payment, then refreshes titles and accounting entries. Both payment lists are
     * streamed, so neither may be null.
     */
    public void setInfPagamento(
            NotaFiscalPropria n,
            NFCe nfce,
            OpcoesFinanceiras opcoes,
            NFCeOpcoes nfceOpcoes,
            OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {

        List<InfPagamentoNfPropria> aux = new LinkedList<>();
        // If any incoming payment or stored record lacks a serial, aux stays empty and every
        // payment gets a new record. The old records are then dropped when the list is cleared
        // below.
        if (checkIfContainsSerialForSinc(nfce.getPagamentos(), n.getInfPagamentoNfPropria())) {
            //reaproveita os registros existentes apenas se todos possuem serialForSinc
            aux.addAll(n.getInfPagamentoNfPropria());
        }

        List<InfPagamentoNfPropria> added = new LinkedList<>();
        InfPagamentoNfPropria inf = null;
        for (NFCePagamento pagNfce : nfce.getPagamentos()) {
            // First match wins. Two incoming payments with the same serial resolve to the same
            // stored object, which then appears twice in the rebuilt list and ends with the later
            // payment's data.
            Optional<InfPagamentoNfPropria> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), pagNfce.getSerialForSinc())).findFirst();

            if (found.isPresent()) {
                inf = found.get();
            } else {

                inf = new InfPagamentoNfPropria();
                // New records are linked to the note at once because setTitulos reads the note's
                // classification through this link.
                inf.setNotaFiscalPropria(n);
            }
            // Payments whose status is not affirmative are skipped. A stored record matched by
            // such a payment is not re-added and disappears at the clear below.
            if (ToolMethods.isAffirmative(pagNfce.getStatus())) {
                added.add(inf);
                setInfoPag(inf, nfce, pagNfce, opcoes, nfceOpcoes, opcoesContabeis);
                inf.setNotaFiscalPropria(n);
            }
        }

        // Cleared and refilled rather than replaced, so n keeps the same list instance.
        n.getInfPagamentoNfPropria().clear();
        n.getInfPagamentoNfPropria().addAll(added);

        // inf is set to the last active payment kept, so the note's meioPagamento and
        // condicaoPagamento come from the last active entry of nfce.getPagamentos().
        inf = added.isEmpty() ? null : added.get(added.size() - 1);
        // With no active payments the note's meioPagamento and condicaoPagamento keep whatever
        // values they had before.
        if (inf != null) {
            n.setMeioPagamento(inf.getMeioPagamento());
            n.setCondicaoPagamento(inf.getCondicoesPagamento());
        }

        // Runs after the list is rebuilt, because getTitulos(n) collects titles from the new
        // payment records. Calling it earlier would pass stale titles to the accounting entries.
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.atualizaTitulosRep(n, opcoes);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(n, getTitulos(n), n.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    /**
     * Copies the scalar payment fields, then rebuilds titles and cheques for this record. The
     * record must already be linked to a note, since setTitulos reads its classification from
     * there.
     */
    private void setInfoPag(
            InfPagamentoNfPropria inf,
            NFCe nfce,
            NFCePagamento pag,
            OpcoesFinanceiras opcoes,
            NFCeOpcoes nfceOpcoes,
            OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {

        inf.setBandeiraCartaoNFe(pag.getBandeiraCartaoNFe());
        inf.setBandeiraTEF(pag.getBandeiraTEF());
        inf.setCodigoBandeiraTEF(pag.getCodigoBandeiraTEF());
        inf.setMeioPagamento(pag.getMeioPagamento());
        inf.setNrAutorizacao(pag.getNrAutorizacao());
        inf.setCredenciadoraCreditoDebito(pag.getCredenciadoraCreditoDebito());
        inf.setTipoIntegracao(pag.getTipoIntegracao());
        inf.setTipoPagamentoNFe(pag.getTipoPagamentoNFe());
        // valor holds the net amount (getValorLiquido) and valorBruto the gross amount (getValor).
        inf.setValor(pag.getValorLiquido());
        inf.setValorBruto(pag.getValor());
        inf.setValorTroco(pag.getValorTroco());
        inf.setNumeroParcelas(pag.getNumeroParcelas());
        inf.setPermitirTEF(pag.getPermitirTEF());
        inf.setSerialForSinc(pag.getSerialForSinc());
        inf.setCondicoesPagamento(pag.getCondicoesPagamento());

        // setTitulos needs serialForSinc and condições already copied above. For example, the
        // destination portfolio is chosen from pag.getCondicoesPagamento().
        setTitulos(pag, opcoes, nfce, inf, nfceOpcoes, opcoesContabeis);
        setChequeTerceiros(nfce, pag, inf, opcoes);
        // This coupon serial is what getPagamentosCupomDesconto later uses to find the discount
        // coupon.
        inf.setSerialForSincCupomDesconto(pag.getSerialForSincCupomDesconto());

    }

    /**
     * Rebuilds the cheque links of infPag from the incoming cheques, reusing stored links by
     * serial under the same all-or-nothing rule as payments.
     */
    private void setChequeTerceiros(NFCe nfce, NFCePagamento pag, InfPagamentoNfPropria infPag, OpcoesFinanceiras opcoes) {
        // With no incoming cheques, any cheques already stored on infPag are cleared.
        if (!ToolMethods.isWithData(pag.getChequeTerceiros())) {
            infPag.getChequeTerceiros().clear();
            return;
        }

        List<InfPagNfPropriaChequeTerceiros> aux = new LinkedList<>();
        // Reuse happens only if every incoming cheque and every stored link has a serial;
        // otherwise all links and cheques are new.
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), infPag.getChequeTerceiros())) {
            //reaproveita os registros existentes apenas se todos possuem serialForSinc
            aux.addAll(infPag.getChequeTerceiros());
        }

        List<InfPagNfPropriaChequeTerceiros> added = new LinkedList<>();
        InfPagNfPropriaChequeTerceiros inf = null;
        for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
            Optional<InfPagNfPropriaChequeTerceiros> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), cn.getSerialForSinc())).findFirst();

            if (found.isPresent()) {
                inf = found.get();
            } else {

                inf = new InfPagNfPropriaChequeTerceiros();
            }

            // Unlike payments, cheques have no status filter: every incoming cheque is kept.
            added.add(inf);
            // A reused link keeps its existing ChequeTerceiros, which is updated in place. A new
            // link gets a fresh cheque.
            ChequeTerceiros c = inf.getChequeTerceiros();
            if (c == null) {
                c = new ChequeTerceiros();
            }
            c.setAgencia(cn.getAgencia());
            c.setAgenciaDC(cn.getAgenciaDC());
            c.setBanco(cn.getBanco());
            c.setC1c2c3(cn.getC1c2c3());
            c.setCodigoCMC(cn.getCodigoCMC());
            c.setCnpjTitular(cn.getCnpjTitular());
            c.setContaCorrente(cn.getContaCorrente());
            c.setContaCorrenteDC(cn.getContaCorrenteDC());
            // Registration date is reset to now on every call, even for a reused cheque.
            c.setDataCadastro(new Date());
            c.setDataEntrada(cn.getDataEntrada());
            c.setDataVencimento(cn.getDataVencimento());
            c.setDataBomPara(cn.getDataBomPara());
            c.setEmpresa(nfce.getEmpresa());
            c.setNumero(cn.getNumero());
            c.setTitular(cn.getTitular());
            c.setSerialForSinc(cn.getSerialForSinc());
            c.setValor(cn.getValor());
            // Balance starts at the full value. For a reused cheque this resets any balance it
            // had.
            c.setValorSaldo(cn.getValor());
            // Without a billing unit, the person is left unset on a new cheque and unchanged on a
            // reused one.
            if (nfce.getUnidadeFatCliente() != null) {
                c.setPessoa(nfce.getUnidadeFatCliente().getCliente().getPessoa());
            }
            c.setRepresentante(nfce.getRepresentante());
            // Classification comes from the client when it has one, otherwise from the financial
            // options.
            if (nfce.getUnidadeFatCliente() != null
                    && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                c.setClassificacaoPessoa(
                        nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes()
                );
            } else {
                c.setClassificacaoPessoa(
                        opcoes.getClassificacaoClientes()
                );
            }

            // Both directions of the link are set so the link points back to this payment record.
            inf.setInfPagamentoNfPropria(infPag);
            inf.setChequeTerceiros(c);

        }

        infPag.getChequeTerceiros().clear();
        infPag.getChequeTerceiros().addAll(added);
    }

    /**
     * Builds receivable titles only when the payment has titles and passes isCreditoOrBoleto.
     * Otherwise the payment's stored titles are cleared and it ends with none.
     */
    private void setTitulos(
            NFCePagamento nfcePagamento,
            OpcoesFinanceiras opcoes,
            NFCe nfce,
            InfPagamentoNfPropria infPag,
            NFCeOpcoes nfceOpcoes,
            OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {

        List<Titulo> added = new LinkedList<>();
        if (
                ToolMethods.isWithData(nfcePagamento.getTitulos())
                        && isCreditoOrBoleto(nfcePagamento)) {

            // Titles with a serial are appended to aux inside the loop. A later incoming title
            // with the same serial therefore resolves to the same Titulo object.
            List<Titulo> aux = new ArrayList<>();
            if (checkIfContainsSerialForSincTit(nfcePagamento.getTitulos(), infPag.getTitulos())) {    //reaproveita os registros existentes apenas se todos possuem serialForSinc
                aux.addAll(infPag.getTitulos());
            }

            // Every title gets the same installment count. For example, with 3 incoming titles the
            // second one gets numeroParcelas 3 and observacao "Titulo 2/3", assuming its
            // numeroParcela is 2.
            Integer nrParcelas = nfcePagamento.getTitulos().size();
            for (NFCeTitulo nFCeTitulo : nfcePagamento.getTitulos()) {
                Optional<Titulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), nFCeTitulo.getSerialForSinc())).findFirst();

                Titulo t;
                if (found.isPresent()) {
                    t = found.get();
                } else {
                    t = new Titulo();
                }
                added.add(t);
                // Unlike the cheque path there is no null check here, so credit or boleto payments
                // with titles need nfce.getUnidadeFatCliente() set.
                Pessoa pessoa = nfce.getUnidadeFatCliente().getCliente().getPessoa();
                // Classification comes from the note first and falls back to the financial
                // options. Cheques instead use the client's classification.
                ClassificacaoClientes classificacao = infPag.getNotaFiscalPropria().getClassificacaoCliente();
                if (classificacao == null) {
                    classificacao = opcoes.getClassificacaoClientes();
                }
                t.setValor(nFCeTitulo.getValor());
                t.setDataVencimento(nFCeTitulo.getDataVencimento());
                t.setDataCadastro(nFCeTitulo.getDataCadastro());
                t.setNumParcTituloEstnota(nFCeTitulo.getNumeroParcela());
                t.setNumeroParcelas(nrParcelas.shortValue());
                // pagRec must be set before the portfolio lookup below, which is keyed on
                // t.getPagRec().
                t.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue());
                t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
                t.setCarteiraCobranca(
                        Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobranca(t.getPagRec())
                );
                t.setTipoDoc(opcoes.getTipoDocFinanceiro());

                t.setObservacao("Titulo " + nFCeTitulo.getNumeroParcela() + "/" + nrParcelas.shortValue());

                // Embedded fine, interest, discount and extra amounts all start at zero. The rates
                // are then passed through setarJurosMultaDescontoTitulo at the end of the loop.
                t.setValorMultaEmbutida(0.0);
                t.setValorJurosEmbutido(0.0);
                t.setPercMulta(0.0);
                t.setPercJurosMes(0.0);
                t.setDescontoFinanceiro(0.0);
                t.setValorAdicional(0.0);

                t.setPessoa(pessoa);
                t.setClassificacaoPessoa(classificacao);
                t.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());

                t.setDataEmissao(nFCeTitulo.getDataCadastro());
                t.setDataVencimentoBase(nFCeTitulo.getDataVencimento());
                t.setDataCompetencia(nFCeTitulo.getDataCadastro());
                // Issue, competence and entry dates all equal the NFCe title's registration date.
                t.setDataEntradaSaida(t.getDataCompetencia());
                t.setEmpresa(nfce.getEmpresa());

                // Runs only after person, classification, person type and company are set on the
                // title.
                scPlanoConta.atualizarPlanoConta(t);
                t.setSerialForSinc(nFCeTitulo.getSerialForSinc());
                t.setMeioPagamento(nfcePagamento.getMeioPagamento());
                // The destination portfolio depends on the payer and the payment's conditions. The
                // helper is built again from opcoes for each lookup.
                t.setCartCobrancaDestino(
                        Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobrancaDestino(pessoa, nfcePagamento.getCondicoesPagamento())
                );
                t.setInfPagamentoNfPropria(infPag);
                setarJurosMultaDescontoTitulo(t, opcoes);
                if (ToolMethods.isStrWithData(nFCeTitulo.getSerialForSinc())) {
                    aux.add(t);
                }
            }
            // The return keeps the fall-through below from running. Both paths end with the titles
            // list holding exactly added.
            infPag.getTitulos().clear();
            infPag.getTitulos().addAll(added);
            return;
        }
        infPag.getTitulos().clear();
        infPag.getTitulos().addAll(added);
    }

    /**
     * Returns true only when every incoming payment and every stored record has a non-blank
     * serial, so two empty lists give true. One blank serial on either side gives false and
     * disables reuse.
     */
    private boolean checkIfContainsSerialForSinc(List<NFCePagamento> pagamentos, List<InfPagamentoNfPropria> infPagamentoNfPropria) {

        Optional<NFCePagamento> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<InfPagamentoNfPropria> found2 = infPagamentoNfPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Same all-or-nothing serial rule as for payments, applied to incoming cheques and stored
     * cheque links.
     */
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros, List<InfPagNfPropriaChequeTerceiros> chequeTerceirosNF) {
        Optional<NFCeChequeTerceiros> found1 = chequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<InfPagNfPropriaChequeTerceiros> found2 = chequeTerceirosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Same all-or-nothing serial rule, applied to incoming NFCe titles and stored titles.
     */
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos, List<Titulo> titulosNF) {
        Optional<NFCeTitulo> found1 = titulos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<Titulo> found2 = titulosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Requires status exactly 1 and type code "05" or "15". A null status or null tipoPagamentoNFe
     * throws here. setInfPagamento uses isAffirmative instead of this exact status check.
     */
    private boolean isCreditoOrBoleto(NFCePagamento pag) {
        if (
                pag.getStatus().equals((short) 1)
                        &&
                        (pag.getTipoPagamentoNFe().getCodigo().equals("05")
                                || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
            return true;
        }
        return false;
    }

    /**
     * Flattens the titles of all payment records, in list order, into a new list.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /* Gera o grupo de baixa para o cupom de desconto.
     * Esse grupo de baixa usa o titulo antecipado do cupom para baixar os demais titulos da venda*/

    public NotaFiscalPropria getPagamentosCupomDesconto(NotaFiscalPropria n) {
        // Tracks whether any coupon was found, so the note is saved only when something changed.
        Boolean achou = false;
        for (InfPagamentoNfPropria pag : n.getInfPagamentoNfPropria()) {
            // Only payments that have titles and a coupon serial are processed.
            if (
                    ToolMethods.isWithData(pag.getTitulos()) &&
                            ToolMethods.isStrWithData(pag.getSerialForSincCupomDesconto())
            ) {
                /* Busca o cupom de desconto para pegar o titulo antecipado do cupom*/
                ServiceCupomDescontoImpl service = ConfApplicationContext.getBean(ServiceCupomDescontoImpl.class);
                // A serial with no matching coupon leaves that payment untouched.
                CupomDesconto c = service.getCupomBySerialForSinc(pag.getSerialForSincCupomDesconto());
                if (c != null) {
                    achou = true;
                    // The coupon's advance title is assumed present, since its value is read below
                    // without a check.
                    Titulo tituloAntecipadoCupomDesconto = c.getTituloAntecipado();

                    GrupoDeBaixa g = new GrupoDeBaixa();
                    g.setDataCadastro(new Date());
                    g.setDataLiquidacao(n.getDataEmissaoNota());
                    g.setEmpresa(n.getEmpresa());
                    g.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());

                    GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
                    gf.setFormaPagamento((short) 7);
                    gf.setGrupoDeBaixa(g);

                    // Spreads the advance title's value over the payment's titles in order. For
                    // example, an advance of 100 against titles of 60, 50 and 30 gives write-offs
                    // of 60, then 40, then none, so totalBaixas is 100.
                    Double saldoTituloAntecipado = tituloAntecipadoCupomDesconto.getValor();
                    Double totalBaixas = 0.0;
                    for (com.fenrevio.basementor.model.vo.Titulo tituloGerado : pag.getTitulos()) {
                        if (saldoTituloAntecipado > 0) {
                            BaixaTitulo b = new BaixaTitulo();
                            b.setGrupoDeBaixaFormas(gf);
                            if (saldoTituloAntecipado >= tituloGerado.getValor()) {
                                b.setValor(tituloGerado.getValor());
                                b.setTotalOperacao(tituloGerado.getValor());
                                saldoTituloAntecipado = saldoTituloAntecipado - b.getValor();
                            } else {
                                b.setValor(saldoTituloAntecipado);
                                b.setTotalOperacao(saldoTituloAntecipado);
                                saldoTituloAntecipado = 0.0;
                            }
                            totalBaixas = totalBaixas + b.getValor();
                            b.setTitulo(tituloGerado);
                            gf.getBaixaTitulo().add(b);
                        }
                    }

                    // The advance title is written off by totalBaixas, which never exceeds its
                    // value. The liquidation date is the note's issue date.
                    BaixaTituloAntecipado bt = new BaixaTituloAntecipado();
                    bt.setGrupoDeBaixaFormas(gf);
                    bt.setTitulo(tituloAntecipadoCupomDesconto);
                    bt.setDataBaixa(g.getDataLiquidacao());
                    bt.setValor(totalBaixas);

                    gf.getBaixaTitulosAntecipados().add(bt);

                    g.getGrupoDeBaixaFormas().add(gf);

                    // Replaces any settlement group and coupon previously set on this payment.
                    pag.setGrupoDeBaixaCupomDesconto(g);
                    pag.setCupomDesconto(c);
                }
            }
        }
        // Callers must use the returned note, since after a save it is the instance returned by
        // saveOrUpdate.
        if (achou) {
            n = serviceNFe.saveOrUpdate(n);
        }
        return n;
    }


    /**
     * Called once per title in setTitulos, after the title's other fields are set. Also public for
     * callers outside this class.
     */
    public void setarJurosMultaDescontoTitulo(Titulo tit, OpcoesFinanceiras opcoes){
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.setarPercJurosMultaDesconto(tit,opcoes);
    }


}
