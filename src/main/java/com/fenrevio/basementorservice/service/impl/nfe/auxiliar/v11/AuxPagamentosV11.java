/*
 * Copies the payments of an NFCe into the payment records of a NotaFiscalPropria and then derives
 * titles, third-party cheques, title updates and managerial accounting entries from them.
 * setInfPagamento drives the flow. For each NFCe payment with affirmative status it calls
 * setInfoPag, which copies the fields, builds receivable titles through setTitulos and builds
 * cheques through setChequeTerceiros. At each level, existing records are reused by matching
 * SerialForSinc, but only when every record on both sides has a serial. getPagamentosCupomDesconto
 * is called separately: it settles generated titles against a discount coupon's advance title and
 * saves the note.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v11;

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

public class AuxPagamentosV11 {

    /**
     * Resolved from Context when the object is built. It is used only to save the note in
     * getPagamentosCupomDesconto.
     */
    ServiceNFeImpl serviceNFe = Context.get(ServiceNFeImpl.class);

    /**
     * Called once for each title in setTitulos to update that title's chart-of-accounts data.
     */
    private SCompToolsContabilTitulo scPlanoConta = Context.get(SCompToolsContabilTitulo.class);

    /**
     * Seta informacoes pagamento
     *
     * @param n
     * @param nfce
     * @param opcoes
     * @param nfceOpcoes
     * @param opcoesContabeisBaixaTitulos
     * @param opcoesContabeis
     * @throws ExceptionInvalidData
     */
    public void setInfPagamento(NotaFiscalPropria n, NFCe nfce,
                                OpcoesFinanceiras opcoes, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        //Reaproveita os registros existentes se todos possuem SerialForSinc.
        List<InfPagamentoNfPropria> aux = new LinkedList<>();
        // Reuse needs every NFCe payment and every stored record to carry a serial. Otherwise aux
        // stays empty, every payment gets a new InfPagamentoNfPropria, and the old records leave
        // the note when its list is rebuilt below.
        if (checkIfContainsSerialForSinc(nfce.getPagamentos(), n.getInfPagamentoNfPropria())) {
            aux.addAll(n.getInfPagamentoNfPropria());
        }

        List<InfPagamentoNfPropria> added = new LinkedList<>();
        InfPagamentoNfPropria inf = null;
        for (NFCePagamento pagNfce : nfce.getPagamentos()) {
            // Takes the first stored record whose serial matches this payment. Reused records are
            // updated in place, so their identity and their child collections carry over.
            Optional<InfPagamentoNfPropria> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), pagNfce.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                inf = found.get();
            } else {
                inf = new InfPagamentoNfPropria();
                // The note must be set before setInfoPag runs, because setTitulos reads the client
                // classification through infPag.getNotaFiscalPropria().
                inf.setNotaFiscalPropria(n);
            }
            // Payments without affirmative status are skipped. A record found for them, or created
            // for them, is not added, so it drops out of the note.
            if (ToolMethods.isAffirmative(pagNfce.getStatus())) {
                added.add(inf);
                setInfoPag(inf, nfce, pagNfce, opcoes, nfceOpcoes, opcoesContabeis);
                inf.setNotaFiscalPropria(n);
            }

        }
        // The note's list is emptied and refilled in place rather than replaced. It ends up
        // holding only the records of affirmative payments, in NFCe order.
        n.getInfPagamentoNfPropria().clear();
        n.getInfPagamentoNfPropria().addAll(added);

        // The note's payment method and condition come from the last payment with affirmative
        // status. With no such payment the note keeps its previous values.
        if (!added.isEmpty()) {
            inf = added.get(added.size() - 1);
            n.setMeioPagamento(inf.getMeioPagamento());
            n.setCondicaoPagamento(inf.getCondicoesPagamento());
        }

        // Runs only after the note's payment list and titles are final, because atualizaTitulosRep
        // receives the whole note.
        HelperTitulos helper = Context.get(HelperTitulos.class);

        helper.atualizaTitulosRep(n, opcoes);

        //CRIA OS REGISTROS DE MOVIMENTACAO - VENDAS E RECEBIMENTOS
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(n, getTitulos(n), n.getEmpresa(), opcoesContabeisBaixaTitulos);
    }

    /**
     * Seta informacoes
     *
     * @param inf
     * @param nfce
     * @param pag
     * @param opcoes
     * @param nfceOpcoes
     * @param opcoesContabeis
     * @throws ExceptionInvalidData
     */
    private void setInfoPag(InfPagamentoNfPropria inf, NFCe nfce, NFCePagamento pag, OpcoesFinanceiras opcoes, NFCeOpcoes nfceOpcoes, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        inf.setBandeiraCartaoNFe(pag.getBandeiraCartaoNFe());
        inf.setBandeiraTEF(pag.getBandeiraTEF());
        inf.setCodigoBandeiraTEF(pag.getCodigoBandeiraTEF());
        inf.setMeioPagamento(pag.getMeioPagamento());
        inf.setNrAutorizacao(pag.getNrAutorizacao());
        inf.setCredenciadoraCreditoDebito(pag.getCredenciadoraCreditoDebito());
        inf.setTipoIntegracao(pag.getTipoIntegracao());
        inf.setTipoPagamentoNFe(pag.getTipoPagamentoNFe());
        // The net value becomes the record's valor, while the payment's gross valor goes to
        // valorBruto.
        inf.setValor(pag.getValorLiquido());
        inf.setValorBruto(pag.getValor());
        inf.setValorTroco(pag.getValorTroco());
        inf.setNumeroParcelas(pag.getNumeroParcelas());
        inf.setPermitirTEF(pag.getPermitirTEF());
        // The serial is copied so that the next call can match this record to the same NFCe
        // payment.
        inf.setSerialForSinc(pag.getSerialForSinc());
        inf.setCondicoesPagamento(pag.getCondicoesPagamento());

        // Titles are built first and cheques second. Both read the NFCe and the financial options,
        // but each writes only its own list on inf.
        setTitulos(pag, opcoes, nfce, inf, nfceOpcoes, opcoesContabeis);

        setChequeTerceiros(nfce, pag, inf, opcoes);

        inf.setSerialForSincCupomDesconto(pag.getSerialForSincCupomDesconto());
    }

    /**
     * Seta informacoes cheque terceiros
     *
     * @param nfce
     * @param pag
     * @param infPag
     * @param opcoes
     */
    private void setChequeTerceiros(NFCe nfce, NFCePagamento pag, InfPagamentoNfPropria infPag, OpcoesFinanceiras opcoes) {
        // With no cheques the list on infPag is emptied, as setTitulos does with its titles.
        if (!ToolMethods.isWithData(pag.getChequeTerceiros())) {
            infPag.getChequeTerceiros().clear();
            return;
        }

        //Reaproveita os registros existentes se todos possuem SerialForSinc.
        List<InfPagNfPropriaChequeTerceiros> aux = new LinkedList<>();
        // Same all-or-nothing serial rule as for payments. If any cheque on either side lacks a
        // serial, every cheque link is rebuilt and any previous links are discarded at the end.
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), infPag.getChequeTerceiros())) {
            aux.addAll(infPag.getChequeTerceiros());
        }

        List<InfPagNfPropriaChequeTerceiros> added = new LinkedList<>();
        InfPagNfPropriaChequeTerceiros inf = null;
        for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
            Optional<InfPagNfPropriaChequeTerceiros> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), cn.getSerialForSinc())).findFirst();

            if (found.isPresent()) {
                inf = found.get();
            } else {
                // A new link has no ChequeTerceiros yet, so the null check below creates one for
                // it.
                inf = new InfPagNfPropriaChequeTerceiros();
            }

            added.add(inf);

            // A reused link keeps its ChequeTerceiros entity, and every field listed below is
            // overwritten from the NFCe cheque.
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
            // The registration date is reset to the current time on every call, including for
            // reused cheques.
            c.setDataCadastro(new Date());
            c.setDataEntrada(cn.getDataEntrada());
            c.setDataVencimento(cn.getDataVencimento());
            c.setDataBomPara(cn.getDataBomPara());
            c.setEmpresa(nfce.getEmpresa());
            c.setNumero(cn.getNumero());
            c.setTitular(cn.getTitular());
            c.setSerialForSinc(cn.getSerialForSinc());
            c.setValor(cn.getValor());
            // The balance is reset to the full cheque value each time, so any earlier change to
            // the balance of a reused cheque is overwritten.
            c.setValorSaldo(cn.getValor());

            // The person is set only when the NFCe has a billing unit. Otherwise a reused cheque
            // keeps its previous person and a new one has none.
            if (nfce.getUnidadeFatCliente() != null) {
                c.setPessoa(nfce.getUnidadeFatCliente().getCliente().getPessoa());
            }
            c.setRepresentante(nfce.getRepresentante());
            // Uses the client's classification when the billing unit and its classification exist,
            // and falls back to the financial options' default otherwise.
            if (nfce.getUnidadeFatCliente() != null
                    && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                c.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            } else {
                c.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
            }

            // Links the cheque both ways, to this payment record and to its ChequeTerceiros.
            inf.setInfPagamentoNfPropria(infPag);
            inf.setChequeTerceiros(c);
        }

        infPag.getChequeTerceiros().clear();
        infPag.getChequeTerceiros().addAll(added);
    }

    /**
     * Seta informacoes titulos
     *
     * @param nfcePagamento
     * @param opcoes
     * @param nfce
     * @param infPag
     * @throws ExceptionInvalidData
     */
    private void setTitulos(NFCePagamento nfcePagamento, OpcoesFinanceiras opcoes, NFCe nfce,
                            InfPagamentoNfPropria infPag, NFCeOpcoes nfceOpcoes, OpcoesContabeis opcoesContabeis)
            throws ExceptionInvalidData {

        List<Titulo> added = new LinkedList<>();

        // With no NFCe titles, or with a payment that fails isCreditoOrBoleto, the record's titles
        // are cleared because added is still empty. A payment that changed to another type
        // therefore loses its previous titles.
        if (!ToolMethods.isWithData(nfcePagamento.getTitulos()) || !isCreditoOrBoleto(nfcePagamento)) {
            infPag.getTitulos().clear();
            infPag.getTitulos().addAll(added);
            return;
        }

        List<Titulo> aux = new ArrayList<>();
        if (checkIfContainsSerialForSincTit(nfcePagamento.getTitulos(), infPag.getTitulos())) {
            aux.addAll(infPag.getTitulos());
        }

        // The installment count is the number of NFCe titles. With 3 titles, the second one gets
        // the observation "Titulo 2/3" and numeroParcelas 3.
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

            // The person comes from the client of the NFCe's billing unit. The same person is used
            // for every title of this payment.
            Pessoa pessoa = nfce.getUnidadeFatCliente().getCliente().getPessoa();

            // Uses the note's client classification when set, and the default classification from
            // the financial options otherwise.
            ClassificacaoClientes classificacao = infPag.getNotaFiscalPropria().getClassificacaoCliente();

            if (classificacao == null) {
                classificacao = opcoes.getClassificacaoClientes();
            }

            t.setValor(nFCeTitulo.getValor());
            t.setDataVencimento(nFCeTitulo.getDataVencimento());
            t.setDataCadastro(nFCeTitulo.getDataCadastro());
            t.setNumParcTituloEstnota(nFCeTitulo.getNumeroParcela());
            t.setNumeroParcelas(nrParcelas.shortValue());
            // Titles are marked as receivable and realized. The receivable value is read back on
            // the next lines to pick the collection portfolio.
            t.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue());
            t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
            // A HelperOpcoesFinanceiras is built from the options for each title, and it chooses
            // the portfolio for the receivable type.
            t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobranca(t.getPagRec()));
            t.setTipoDoc(opcoes.getTipoDocFinanceiro());
            t.setObservacao("Titulo " + nFCeTitulo.getNumeroParcela() + "/" + nrParcelas.shortValue());
            // Fine, interest and discount fields are zeroed here, and
            // setarJurosMultaDescontoTitulo at the end of the loop then applies the percentages
            // from the options.
            t.setValorMultaEmbutida(0.0);
            t.setValorJurosEmbutido(0.0);
            t.setPercMulta(0.0);
            t.setPercJurosMes(0.0);
            t.setDescontoFinanceiro(0.0);
            t.setValorAdicional(0.0);
            t.setPessoa(pessoa);
            t.setClassificacaoPessoa(classificacao);
            t.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
            // Emission, competence and entry dates all take the NFCe title's registration date,
            // and the base due date mirrors the due date.
            t.setDataEmissao(nFCeTitulo.getDataCadastro());
            t.setDataVencimentoBase(nFCeTitulo.getDataVencimento());
            t.setDataCompetencia(nFCeTitulo.getDataCadastro());
            t.setDataEntradaSaida(t.getDataCompetencia());
            t.setEmpresa(nfce.getEmpresa());

            // Called once the receivable type, person, classification and company are set, and
            // before the serial and payment method are assigned.
            scPlanoConta.atualizarPlanoConta(t);

            t.setSerialForSinc(nFCeTitulo.getSerialForSinc());
            t.setMeioPagamento(nfcePagamento.getMeioPagamento());
            // The destination portfolio depends on the customer and on the payment's condition.
            t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobrancaDestino(pessoa, nfcePagamento.getCondicoesPagamento()));

            t.setInfPagamentoNfPropria(infPag);

            setarJurosMultaDescontoTitulo(t, opcoes);

            // A new title with a serial is added to aux, so a later NFCe title with the same serial
            // reuses this same Titulo and it appears twice in added.
            if (ToolMethods.isStrWithData(nFCeTitulo.getSerialForSinc())) {
                // A serial-bearing title goes into aux so that later NFCe titles with the same
                // serial resolve to this same object.
                aux.add(t);
            }
        }

        infPag.getTitulos().clear();
        infPag.getTitulos().addAll(added);

    }

    //Verifica se todos os pagamentos possuem SerialForSinc
    private boolean checkIfContainsSerialForSinc(List<NFCePagamento> pagamentos, List<InfPagamentoNfPropria> infPagamentoNfPropria) {
        // Returns true only when no payment and no stored record lacks a serial. When both lists
        // are empty it returns true, but matching then finds nothing.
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

    //Verifica se todos os cheques possuem SerialForSinc
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros, List<InfPagNfPropriaChequeTerceiros> chequeTerceirosNF) {
        // Same check as checkIfContainsSerialForSinc, applied to NFCe cheques and stored cheque
        // links.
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

    //Verifica se todos os títulos possuem SerialForSinc
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos, List<Titulo> titulosNF) {
        // Same check, applied to NFCe titles and to the titles stored on the payment record.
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
     * Verifica se pagamento é credito ou boleto
     *
     * @param pag
     * @return
     */
    private boolean isCreditoOrBoleto(NFCePagamento pag) {
        // Needs status equal to the short value 1 and a NFe payment type code of "05" or "15". Any
        // other combination produces no titles.
        if ((pag.getStatus().equals((short) 1))
                && ((pag.getTipoPagamentoNFe().getCodigo().equals("05"))
                || (pag.getTipoPagamentoNFe().getCodigo().equals("15")))) {
            return true;
        }
        return false;
    }

    /**
     * Titles come out in payment order, then in title order within each payment.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }

        return aux;
    }

    /**
     * Only payments that have titles and a coupon serial are processed. Each coupon that is found
     * gets its own settlement group, attached to its payment.
     */
    public NotaFiscalPropria getPagamentosCupomDesconto(NotaFiscalPropria n) {
        Boolean achou = false;
        for (InfPagamentoNfPropria pag : n.getInfPagamentoNfPropria()) {
            //Verifica se tem títulos e serialForSincCupomDesconto
            if (ToolMethods.isWithData(pag.getTitulos()) && ToolMethods.isStrWithData(pag.getSerialForSincCupomDesconto())) {
                CupomDesconto c = null;

                ServiceCupomDescontoImpl service = ConfApplicationContext.getBean(ServiceCupomDescontoImpl.class);

                // The coupon is looked up by the stored serial. When none is found, the payment is
                // left unchanged.
                c = service.getCupomBySerialForSinc(pag.getSerialForSincCupomDesconto());

                if (c != null) {
                    Titulo tituloAntecipadoCupomDesconto = c.getTituloAntecipado();

                    //criar o grupo de baixa
                    GrupoDeBaixa g = new GrupoDeBaixa();
                    g.setDataCadastro(new Date());
                    g.setDataLiquidacao(n.getDataEmissaoNota());
                    g.setEmpresa(n.getEmpresa());
                    g.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());
                    //Criar grupo de baixa formas
                    GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
                    // Every settlement form created here uses payment form code 7.
                    gf.setFormaPagamento((short) 7);
                    gf.setGrupoDeBaixa(g);

                    // The advance title's value is the amount available for settlement. The loop
                    // consumes it title by title in list order until it reaches zero.
                    Double saldoTituloAntecipado = tituloAntecipadoCupomDesconto.getValor();
                    Double totalBaixas = 0.0;
                    for (Titulo tituloGerado : pag.getTitulos()) {
                        if (saldoTituloAntecipado > 0.0) {
                            //Criar a baixa de título.
                            BaixaTitulo b = new BaixaTitulo();
                            b.setGrupoDeBaixaFormas(gf);
                            // With an advance of 100 and titles of 60 and 60, the first write-off
                            // is 60 (balance 40), the second takes 40 (balance 0), and any further
                            // title is skipped.
                            if (saldoTituloAntecipado >= tituloGerado.getValor()) {
                                b.setValor(tituloGerado.getValor());
                                b.setTotalOperacao(tituloGerado.getValor());
                                saldoTituloAntecipado = saldoTituloAntecipado - b.getValor();

                            } else {
                                // A partial write-off uses the whole remaining balance. With an
                                // advance of 30 and a title of 50, the write-off is 30.
                                b.setValor(saldoTituloAntecipado);
                                b.setTotalOperacao(saldoTituloAntecipado);
                                saldoTituloAntecipado = 0.0;
                            }

                            totalBaixas = totalBaixas + b.getValor();

                            //Seta o título.
                            b.setTitulo(tituloGerado);

                            //Add baixa de título ao grupo de baixa formas.
                            gf.getBaixaTitulo().add(b);
                        }
                    }

                    //Criar a baixa de título antecipado.
                    BaixaTituloAntecipado bt = new BaixaTituloAntecipado();
                    bt.setGrupoDeBaixaFormas(gf);
                    bt.setTitulo(tituloAntecipadoCupomDesconto);
                    bt.setDataBaixa(g.getDataLiquidacao());
                    // The advance write-off equals the sum of the title write-offs, so it never
                    // exceeds the advance title's value.
                    bt.setValor(totalBaixas);

                    //Add a baixa de título antecipado ao grupo de baixa formas
                    gf.getBaixaTitulosAntecipados().add(bt);

                    //Add o grupo de baixas formas no grupo de baixas.
                    g.getGrupoDeBaixaFormas().add(gf);

                    //Add o grupo de baixas e o cupom ao pagamento
                    pag.setGrupoDeBaixaCupomDesconto(g);
                    // The group reaches persistence only through the payment record, which is
                    // saved with the note below.
                    pag.setCupomDesconto(c);

                    achou = true;
                }
            }
        }

        if (achou) {
            // The note is saved only when at least one coupon was applied. The saved instance is
            // returned in that case, and the original note otherwise.
            n = serviceNFe.saveOrUpdate(n);
        }
        return n;
    }

    /**
     * Delegates to HelperTitulos, which sets the title's interest, fine and discount percentages
     * from the financial options.
     */
    public void setarJurosMultaDescontoTitulo(Titulo tit, OpcoesFinanceiras opcoes) {

        HelperTitulos helper = Context.get(HelperTitulos.class);

        helper.setarPercJurosMultaDesconto(tit, opcoes);

    }
}
