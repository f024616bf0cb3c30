/*
 * Copies the payments of a point-of-sale receipt (NFCe) onto a fiscal note, reusing stored
 * payment, cheque and title records that share a sync serial and creating new ones otherwise.
 * setInfPagamento walks the receipt's payments and fills a note payment for each active one
 * through setInfoPag, which rebuilds that payment's receivable titles and third-party cheques. It
 * then replaces the note's payment list, refreshes titles through HelperTitulos and generates
 * management accounting entries from all titles of the note. Stored records are reused only when
 * every incoming and stored item carries a serial; otherwise every record is created anew.
 * getPagamentosCupomDesconto runs separately on a note, settling payment titles against a discount
 * coupon's advance title and saving the note when any coupon is found.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v13;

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

public class AuxPagamentosV13 {

    /**
     * Looked up from the application context when the instance is built; used only by
     * getPagamentosCupomDesconto to save the note.
     */
    ServiceNFeImpl serviceNFe = Context.get(ServiceNFeImpl.class);
    /**
     * Used by setTitulos to refresh the chart-of-accounts data on each title it fills.
     */
    private SCompToolsContabilTitulo scPlanoConta = Context.get(SCompToolsContabilTitulo.class);

    /**
     * Payments whose status is not affirmative are dropped, and their stored records go with them.
     * Example: the note holds payments with serials A and B, and the receipt sends B active and C
     * inactive, so the note ends with only the record for B, refilled. Both payment lists must be
     * non-null, and the note's list must allow clear and addAll.
     */
    public void setInfPagamento(NotaFiscalPropria n, NFCe nfce, OpcoesFinanceiras opcoes, NFCeOpcoes nfceOpcoes, OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {

        List<InfPagamentoNfPropria> aux = new LinkedList<>();

        // If any incoming or stored payment lacks a serial, aux stays empty and every active
        // payment gets a fresh record.
        if (checkIfContainsSerialForSinc(nfce.getPagamentos(), n.getInfPagamentoNfPropria())) {
            aux.addAll(n.getInfPagamentoNfPropria());
        }

        List<InfPagamentoNfPropria> added = new LinkedList<>();
        InfPagamentoNfPropria inf = null;
        for (NFCePagamento pagNfce : nfce.getPagamentos()) {
            // findFirst returns the first stored match, so two incoming payments with the same
            // serial would both receive the same stored record.
            Optional<InfPagamentoNfPropria> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), pagNfce.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                inf = found.get();
            } else {
                inf = new InfPagamentoNfPropria();
                // The note is set at creation because setTitulos reads the client classification
                // through the payment's note.
                inf.setNotaFiscalPropria(n);
            }

            if (ToolMethods.isAffirmative(pagNfce.getStatus())) {
                added.add(inf);
                setInfoPag(inf, nfce, pagNfce, opcoes, nfceOpcoes, opcoesContabeis);
                inf.setNotaFiscalPropria(n);
            }
        }

        // The list is cleared and refilled rather than replaced, which keeps the note's own list
        // instance; added was built from it before the clear.
        n.getInfPagamentoNfPropria().clear();
        n.getInfPagamentoNfPropria().addAll(added);

        // The method and conditions come from the last payment kept on the note. Nothing is set
        // when no payment was kept.
        if (!added.isEmpty()) {
            inf = added.get(added.size() - 1);
            n.setMeioPagamento(inf.getMeioPagamento());
            n.setCondicaoPagamento(inf.getCondicoesPagamento());
        }

        // Runs only after the payment list is final, so the helper sees the titles just rebuilt.
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.atualizaTitulosRep(n, opcoes);
        // getTitulos flattens the titles of all payments kept on the note into one list for the
        // accounting entries.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(n, getTitulos(n), n.getEmpresa(), opcoesContabeisBaixaTitulos);

    }

    /**
     * Copies the card, TEF, amount and condition fields, then rebuilds titles and cheques. The
     * coupon serial is stored last and is later read by getPagamentosCupomDesconto.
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
        // Valor takes the payment's net amount, while ValorBruto takes its gross amount.
        inf.setValor(pag.getValorLiquido());
        inf.setValorBruto(pag.getValor());
        inf.setValorTroco(pag.getValorTroco());
        inf.setNumeroParcelas(pag.getNumeroParcelas());
        inf.setPermitirTEF(pag.getPermitirTEF());
        inf.setSerialForSinc(pag.getSerialForSinc());
        inf.setCondicoesPagamento(pag.getCondicoesPagamento());
        setTitulos(pag, opcoes, nfce, inf, nfceOpcoes, opcoesContabeis);
        setChequeTerceiros(nfce, pag, inf, opcoes);
        inf.setSerialForSincCupomDesconto(pag.getSerialForSincCupomDesconto());
    }

    /**
     * Rebuilds the cheques of one payment using the same serial-matching rule as payments. Unlike
     * payments, every incoming cheque is kept, with no status filter.
     */
    private void setChequeTerceiros(NFCe nfce, NFCePagamento pag, InfPagamentoNfPropria infPag, OpcoesFinanceiras opcoes) {
        // With no incoming cheques the stored cheques are cleared.
        if (!ToolMethods.isWithData(pag.getChequeTerceiros())) {
            infPag.getChequeTerceiros().clear();
            return;
        }

        List<InfPagNfPropriaChequeTerceiros> aux = new LinkedList<>();

        // Stored cheques are matchable only when no incoming or stored cheque lacks a serial.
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
                inf = new InfPagNfPropriaChequeTerceiros();
            }
            added.add(inf);

            // A reused link record keeps its ChequeTerceiros, whose fields are overwritten below;
            // a new link gets a new cheque.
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
            // The registration date is reset to the current time on every sync, even for a reused
            // cheque.
            c.setDataCadastro(new Date());
            c.setDataEntrada(cn.getDataEntrada());
            c.setDataVencimento(cn.getDataVencimento());
            c.setDataBomPara(cn.getDataBomPara());
            c.setEmpresa(nfce.getEmpresa());
            c.setNumero(cn.getNumero());
            c.setTitular(cn.getTitular());
            c.setSerialForSinc(cn.getSerialForSinc());
            c.setValor(cn.getValor());
            // The balance is reset to the full cheque value on each sync.
            c.setValorSaldo(cn.getValor());
            // The person is set only when the receipt has a billing customer unit; its client is
            // then assumed non-null.
            if (nfce.getUnidadeFatCliente() != null) {
                c.setPessoa(nfce.getUnidadeFatCliente().getCliente().getPessoa());
            }
            c.setRepresentante(nfce.getRepresentante());
            // The client's own classification wins; without a customer unit or classification, the
            // financial options' default is used.
            if(nfce.getUnidadeFatCliente() != null && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null){
                c.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            }else{
                c.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
            }
            // Sets both directions of the link so the cheque record points back to its payment.
            inf.setInfPagamentoNfPropria(infPag);
            inf.setChequeTerceiros(c);
        }
        infPag.getChequeTerceiros().clear();
        infPag.getChequeTerceiros().addAll(added);
    }

    /**
     * Titles are built only when the payment has titles, its status equals 1 and its NFe payment
     * type code is "05" or "15". In every other case the stored titles are cleared.
     */
    private void setTitulos(NFCePagamento nfcePagamento, OpcoesFinanceiras opcoes, NFCe nfce, InfPagamentoNfPropria infPag, NFCeOpcoes nfceOpcoes, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        List<Titulo> added = new LinkedList<>();
        if (ToolMethods.isWithData(nfcePagamento.getTitulos()) && isCreditoOrBoleto(nfcePagamento)) {
            List<Titulo> aux = new ArrayList<>();
            if (checkIfContainsSerialForSincTit(nfcePagamento.getTitulos(), infPag.getTitulos())) {
                aux.addAll(infPag.getTitulos());
            }

            // The count of incoming titles is used as the installment total. Example: three titles
            // each get NumeroParcelas 3, and the second gets the observation "Titulo 2/3".
            Integer nrParcelas = nfcePagamento.getTitulos().size();
            for (NFCeTitulo nFCeTitulo : nfcePagamento.getTitulos()) {
                // aux is an ArrayList so titles created in this loop can be appended and matched
                // by later iterations.
                Optional<Titulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), nFCeTitulo.getSerialForSinc())).findFirst();
                Titulo t;
                if (found.isPresent()) {
                    t = found.get();
                } else {
                    t = new Titulo();
                }
                added.add(t);

                // Here the customer unit is read without a null check, so a title-bearing credit
                // or boleto payment needs a billing customer unit.
                Pessoa pessoa = nfce.getUnidadeFatCliente().getCliente().getPessoa();
                // The classification is taken from the note first and falls back to the financial
                // options when the note has none.
                ClassificacaoClientes classificacao = infPag.getNotaFiscalPropria().getClassificacaoCliente();

                if (classificacao == null) {
                    classificacao = opcoes.getClassificacaoClientes();
                }

                t.setValor(nFCeTitulo.getValor());
                t.setDataVencimento(nFCeTitulo.getDataVencimento());
                t.setDataCadastro(nFCeTitulo.getDataCadastro());
                t.setNumParcTituloEstnota(nFCeTitulo.getNumeroParcela());
                t.setNumeroParcelas(nrParcelas.shortValue());
                t.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_REC.getValue());
                t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
                // The collection portfolio is chosen from PagRec, so PagRec must be set before
                // this line.
                t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(opcoes).getCarteiraCobranca(t.getPagRec()));
                t.setTipoDoc(opcoes.getTipoDocFinanceiro());
                t.setObservacao("Titulo " + nFCeTitulo.getNumeroParcela() + "/" + nrParcelas.shortValue());
                // The embedded fine, interest and discount values start at zero; the percentages
                // are filled from the options at the end of the loop by
                // setarJurosMultaDescontoTitulo.
                t.setValorMultaEmbutida(0.0);
                t.setValorJurosEmbutido(0.0);
                t.setPercMulta(0.0);
                t.setPercJurosMes(0.0);
                t.setDescontoFinanceiro(0.0);
                t.setValorAdicional(0.0D);
                t.setPessoa(pessoa);
                t.setClassificacaoPessoa(classificacao);
                t.setTipoPessoa(EnumConstPessoa.CLIENTE.getEnumId());
                t.setDataEmissao(nFCeTitulo.getDataCadastro());
                t.setDataVencimentoBase(nFCeTitulo.getDataVencimento());
                t.setDataCompetencia(nFCeTitulo.getDataCadastro());
                // Entry date, competence, emission and registration date all come from the
                // incoming title's registration date.
                t.setDataEntradaSaida(t.getDataCompetencia());
                t.setEmpresa(nfce.getEmpresa());
                // Called once company, person, classification and PagRec are already set on the
                // title.
                this.scPlanoConta.atualizarPlanoConta(t);
                t.setSerialForSinc(nFCeTitulo.getSerialForSinc());
                t.setMeioPagamento(nfcePagamento.getMeioPagamento());
                // The destination portfolio depends on the person and on the payment conditions.
                t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class)
                        .build(opcoes)
                        .getCarteiraCobrancaDestino(pessoa, nfcePagamento.getCondicoesPagamento()));
                t.setInfPagamentoNfPropria(infPag);
                setarJurosMultaDescontoTitulo(t, opcoes);
                // A title created here with a serial becomes matchable, so a later incoming title
                // with the same serial reuses it.
                if (ToolMethods.isStrWithData(t.getSerialForSinc())) {
                    aux.add(t);
                }
            }
            // Replaces the stored titles with exactly the ones filled in this pass, so any
            // unmatched stored title is dropped.
            infPag.getTitulos().clear();
            infPag.getTitulos().addAll(added);
            return;
        }
        // Reached with added still empty, so this only clears the stored titles.
        infPag.getTitulos().clear();
        infPag.getTitulos().addAll(added);
    }

    /**
     * Returns true only when no incoming payment and no stored payment has an empty serial; two
     * empty lists give true. Example: incoming serials A and B plus one stored record without a
     * serial gives false, so nothing is reused.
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
     * Same rule as checkIfContainsSerialForSinc, applied to incoming cheques and the payment's
     * stored cheques.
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
     * Same rule again, applied to incoming titles and the payment's stored titles.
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

    private boolean isCreditoOrBoleto(NFCePagamento pag) {

        // Status and payment type must be non-null, since both are dereferenced directly; the
        // codes are compared as strings.
        if (pag.getStatus().equals((short) 1) && (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
            return true;
        }

        return false;
    }

    /**
     * Returns a new list, so changes to it do not touch the payments' own title lists.
     */
    private List<Titulo> getTitulos(NotaFiscalPropria n) {
        List<Titulo> aux = new ArrayList<>();
        for (InfPagamentoNfPropria inf : n.getInfPagamentoNfPropria()) {
            aux.addAll(inf.getTitulos());
        }
        return aux;
    }

    /**
     * For each payment that has titles and a coupon serial, builds one settlement group that
     * settles the titles, in list order, against the coupon's advance title. Example: advance
     * value 150 and titles of 100 and 100 give settlements of 100 and 50, with an advance
     * settlement of 150. With an advance of 300 the titles are settled for 100 each and the
     * advance is settled for only 200. The note is saved only when at least one coupon was found.
     */
    public NotaFiscalPropria getPagamentosCupomDesconto(NotaFiscalPropria n) {
        Boolean achou = false;
        for (InfPagamentoNfPropria pag : n.getInfPagamentoNfPropria()) {
            //Procura o cupom; se achar, cria o grupo de baixa e baixa os títulos do pagamento
            if (ToolMethods.isWithData(pag.getTitulos())
                    && ToolMethods.isStrWithData(pag.getSerialForSincCupomDesconto())) {

                // The coupon service bean is fetched for each qualifying payment, and a serial
                // with no coupon leaves that payment unchanged.
                ServiceCupomDescontoImpl service = ConfApplicationContext.getBean(ServiceCupomDescontoImpl.class);
                CupomDesconto c = service.getCupomBySerialForSinc(pag.getSerialForSincCupomDesconto());
                if (c != null) {

                    Titulo tituloAntecipadoCupomDesconto = c.getTituloAntecipado();
                    GrupoDeBaixa g = new GrupoDeBaixa();
                    g.setDataCadastro(new Date());
                    g.setDataLiquidacao(n.getDataEmissaoNota());
                    g.setEmpresa(n.getEmpresa());
                    g.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());

                    GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
                    gf.setFormaPagamento((short) 7);
                    gf.setGrupoDeBaixa(g);

                    // The coupon's advance title must exist with a value, since its value is
                    // unboxed in the comparisons below.
                    Double saldoTituloAntecipado = tituloAntecipadoCupomDesconto.getValor();
                    Double totalBaixas = 0.0;
                    //Irá iterar para zerar os primeiros títulos

                    for (Titulo tituloGerado : pag.getTitulos()) {
                        // Once the balance reaches zero, the remaining titles get no settlement
                        // entry.
                        if (saldoTituloAntecipado > 0.0) {
                            BaixaTitulo b = new BaixaTitulo();
                            b.setGrupoDeBaixaFormas(gf);

                            // A title fully covered by the balance is settled for its full value,
                            // and a partly covered one is settled for whatever balance is left.
                            if (saldoTituloAntecipado >= tituloGerado.getValor()) {
                                b.setValor(tituloGerado.getValor());
                                b.setTotalOperacao(tituloGerado.getValor());
                                saldoTituloAntecipado = saldoTituloAntecipado - b.getValor();
                            } else {
                                b.setValor(saldoTituloAntecipado);
                                b.setTotalOperacao(saldoTituloAntecipado);
                                saldoTituloAntecipado = 0.00;
                            }

                            totalBaixas = totalBaixas + b.getValor();

                            b.setTitulo(tituloGerado);

                            gf.getBaixaTitulo().add(b);
                        }
                    }

                    //Baixa do título antecipado do cupom pelo total baixado
                    BaixaTituloAntecipado bt = new BaixaTituloAntecipado();
                    bt.setGrupoDeBaixaFormas(gf);
                    bt.setTitulo(tituloAntecipadoCupomDesconto);
                    bt.setDataBaixa(g.getDataLiquidacao());
                    // The advance title is settled by the total actually applied to titles, not by
                    // its full value.
                    bt.setValor(totalBaixas);

                    gf.getBaixaTitulosAntecipados().add(bt);
                    g.getGrupoDeBaixaFormas().add(gf);
                    // The group is stored on the payment record and is persisted only through the
                    // save below.
                    pag.setGrupoDeBaixaCupomDesconto(g);
                    pag.setCupomDesconto(c);
                    achou = true;
                }
            }
        }

        if (achou) {
            // The instance returned by saveOrUpdate replaces n and is returned to the caller.
            n = this.serviceNFe.saveOrUpdate(n);
        }
        return n;
    }

    /**
     * Public so callers can apply the options' interest, fine and discount percentages to any
     * title; setTitulos calls it for each title it fills.
     */
    public void setarJurosMultaDescontoTitulo(Titulo tit, OpcoesFinanceiras opcoes) {
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.setarPercJurosMultaDesconto(tit, opcoes);
    }
}
