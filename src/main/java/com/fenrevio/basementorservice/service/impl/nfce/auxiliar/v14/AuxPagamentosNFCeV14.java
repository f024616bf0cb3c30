/*
 * Merges a list of payment DTOs from an NFCe sync into the NFCe's payment entities, together with
 * each payment's titles and third-party cheques, reusing existing records by sync serial. Once
 * every payment is merged, a note whose status counts as authorized or contingency gets, for
 * payments with type code 05 or 15, receivable titles, accounting entries and a title update, and
 * gets cheque records built from its cheque entries. getPagamentosCupomDesconto works on the same
 * NFCe later. It reads each payment's generated titles, offsets them against a coupon's advance
 * title and saves the NFCe only if it built at least one settlement group.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v14;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.BaixaTituloAntecipado;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.CupomDesconto;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCeTitulo;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.bandeiracartaonfe.ServiceBandeiraCartaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.bandeiratef.ServiceBandeiraTEFImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.cupomdesconto.ServiceCupomDescontoImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.tipopagamentonfe.ServiceTipoPagamentoNFeImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeChequeTerceiros;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTitulo;
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCePagamentoV14;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxPagamentosNFCeV14 {


    /**
     * Collaborators are looked up from the Context once, when the instance is built, and are
     * shared by every call on it.
     */
    ServiceBandeiraCartaoNFeImpl serviceBandeiraCartaoNFe = Context.get(ServiceBandeiraCartaoNFeImpl.class);
    ServiceBandeiraTEFImpl serviceBandeiraTEF = Context.get(ServiceBandeiraTEFImpl.class);
    ServiceMeioPagamentoImpl serviceMeioPagamento = Context.get(ServiceMeioPagamentoImpl.class);
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento = Context.get(ServiceCondicoesPagamentoImpl.class);
    ServicePessoaImpl servicePessoa = Context.get(ServicePessoaImpl.class);
    ServiceTipoPagamentoNFeImpl serviceTipoPagamento = Context.get(ServiceTipoPagamentoNFeImpl.class);
    ServiceNFCeImpl serviceNFCe = Context.get(ServiceNFCeImpl.class);
    SCompPlanoConta scPlanoConta = Context.get(SCompPlanoConta.class);

    /**
     * Each DTO updates the payment with the same serial or appends a new one to n's list. Payments
     * missing from the DTO list are never removed. Example: existing [A with serial "x"] and DTOs
     * [x, y] update A and append one payment for y. If any DTO or existing payment lacks a serial,
     * both DTOs become new payments and the list grows to three.
     */
    public void getPagamentos(List<DTONFCePagamentoV14> dtoPagamentos, NFCe n, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // This stays empty unless every item on both sides has a serial, so in that case no DTO
        // can match and each one yields a new payment.
        List<NFCePagamento> aux = new LinkedList<>();
        if (checkIfContainsSerialForSinc(dtoPagamentos, n.getPagamentos())) {
            aux.addAll(n.getPagamentos());
        }
        for (DTONFCePagamentoV14 dto : dtoPagamentos) {
            NFCePagamento p = null;
            // The first match wins when existing serials repeat. The search uses the snapshot in
            // aux, so payments appended in this loop are not found again, and two DTOs with one
            // new serial create two payments.
            Optional<NFCePagamento> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dto.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                p = found.get();
            } else {
                p = new NFCePagamento();
                p.setNfce(n);
                n.getPagamentos().add(p);
            }
            // Every reference is resolved again from its identifier on each merge, so a reused
            // payment takes the DTO's values even when they differ from its current ones.
            p.setBandeiraCartaoNFe(serviceBandeiraCartaoNFe.get(dto.getBandeiraCartaoNFeIdentificador()));
            p.setBandeiraTEF(serviceBandeiraTEF.get(dto.getBandeiraTEFIdentificador()));
            p.setCodigoBandeiraTEF(dto.getCodigoBandeiraTEF());
            p.setCondicoesPagamento(serviceCondicoesPagamento.get(dto.getCondicoesPagamentoIdentificador()));
            p.setMeioPagamento(serviceMeioPagamento.get(dto.getMeioPagamentoIdentificador()));
            p.setNrAutorizacao(dto.getNrAutorizacao());
            p.setNumeroParcelas(dto.getNumeroParcelas());
            p.setPermitirTEF(dto.getPermitirTEF());
            p.setSerialForSinc(dto.getSerialForSinc());
            p.setStatus(dto.getStatus());
            p.setTipoPagamentoNFe(serviceTipoPagamento.get(dto.getTipoPagamentoNFeIdentificador()));
            p.setValor(dto.getValor());
            p.setValorLiquido(dto.getValorLiquido());
            p.setValorTroco(dto.getValorTroco());
            p.setSerialForSincCupomDesconto(dto.getSerialForSincCupomDesconto());
            // Child titles and cheques are merged only while the status counts as affirmative.
            // Otherwise all three child lists are emptied, which drops the payment's titles,
            // generated titles and cheque entries.
            if (ToolMethods.isAffirmative(p.getStatus())) {
                setDadosTitulos(p, dto);
                setDadosChequeTerceiros(p, dto);
            } else {
                p.getTitulos().clear();
                p.getTitulosGerados().clear();
                p.getChequeTerceiros().clear();
            }
        }
        // This runs after the loop so title and cheque generation see the fully merged payment
        // list. Titles are generated before cheques.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                setTitulosCrediarioOrBoleto(n, opcoesFinanceiras, opcoesContabeis, opcoesNFCe);
            }
            setChequeTerceiros(n, opcoesFinanceiras);
        }
    }

    // Existing records are only reused by serial when every item on both sides has one
    private boolean checkIfContainsSerialForSinc(List<DTONFCePagamentoV14> pagamentos, List<NFCePagamento> infPagamentoNfPropria) {
        // An empty list on either side finds nothing here, so it passes the check.
        Optional<DTONFCePagamentoV14> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCePagamento> found2 = infPagamentoNfPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * This follows the same all-or-nothing serial rule for cheque entries. Empty lists pass.
     */
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros,
                                                   List<DTONFCeChequeTerceiros> dtoChequeTerceiros) {
        Optional<NFCeChequeTerceiros> found1 = chequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeChequeTerceiros> found2 = dtoChequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * This follows the same all-or-nothing serial rule for payment titles. Empty lists pass.
     */
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos,
                                                    List<DTONFCeTitulo> titulosNF) {
        Optional<NFCeTitulo> found1 = titulos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeTitulo> found2 = titulosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * With no DTO titles the payment's titles are left untouched. Existing titles absent from the
     * DTO are also kept, since this only updates or appends.
     */
    private void setDadosTitulos(NFCePagamento nfcePag, DTONFCePagamentoV14 dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getTitulos())) {
            return;
        }
        List<NFCeTitulo> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincTit(nfcePag.getTitulos(), dtoPag.getTitulos())) {
            aux.addAll(nfcePag.getTitulos());
        }
        NFCeTitulo nfceTit = null;
        for (DTONFCeTitulo dtoTit : dtoPag.getTitulos()) {
            Optional<NFCeTitulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoTit.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                nfceTit = found.get();
            } else {
                nfceTit = new NFCeTitulo();
                nfceTit.setNfcePagamento(nfcePag);
                nfcePag.getTitulos().add(nfceTit);
            }
            nfceTit.setDataCadastro(dtoTit.getDataCadastro());
            nfceTit.setDataVencimento(dtoTit.getDataVencimento());
            nfceTit.setNumeroParcela(dtoTit.getNumeroParcela());
            nfceTit.setSerialForSinc(dtoTit.getSerialForSinc());
            nfceTit.setValor(dtoTit.getValor());
        }
    }

    /**
     * This has the same merge rules as setDadosTitulos. An empty DTO list leaves the cheque
     * entries untouched, and entries absent from the DTO are never removed.
     */
    private void setDadosChequeTerceiros(NFCePagamento pag, DTONFCePagamentoV14 dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getChequeTerceiros())) {
            return;
        }
        List<NFCeChequeTerceiros> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), dtoPag.getChequeTerceiros())) {
            aux.addAll(pag.getChequeTerceiros());
        }
        for (DTONFCeChequeTerceiros dtoCheque : dtoPag.getChequeTerceiros()) {
            NFCeChequeTerceiros inf = null;
            Optional<NFCeChequeTerceiros> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoCheque.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                inf = found.get();
            } else {
                inf = new NFCeChequeTerceiros();
                inf.setNfcePagamento(pag);
                pag.getChequeTerceiros().add(inf);
            }
            inf.setAgencia(dtoCheque.getAgencia());
            inf.setAgenciaDC(dtoCheque.getAgenciaDC());
            inf.setBanco(dtoCheque.getBanco());
            inf.setC1c2c3(dtoCheque.getC1c2c3());
            inf.setCnpjTitular(dtoCheque.getCnpjTitular());
            inf.setCodigoCMC(dtoCheque.getCodigoCMC());
            inf.setContaCorrente(dtoCheque.getContaCorrente());
            inf.setContaCorrenteDC(dtoCheque.getContaCorrenteDC());
            inf.setDataBomPara(dtoCheque.getDataBomPara());
            inf.setDataEntrada(dtoCheque.getDataEntrada());
            inf.setDataVencimento(dtoCheque.getDataVencimento());
            inf.setNumero(dtoCheque.getNumero());
            inf.setSerialForSinc(dtoCheque.getSerialForSinc());
            inf.setTipoCompensacao(dtoCheque.getTipoCompensacao());
            inf.setTitular(dtoCheque.getTitular());
            inf.setValor(dtoCheque.getValor());
        }
    }

    /**
     * This returns true at the first payment with status 1 and type code 05 or 15. Status, payment
     * type and its code are dereferenced unchecked, so each payment needs all three set.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)
                && (pag.getTipoPagamentoNFe().getCodigo().equals("05")
                || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The billing unit and its client are dereferenced unchecked, so the NFCe must have both.
     */
    private void setTitulosCrediarioOrBoleto(NFCe aux, OpcoesFinanceiras opcoesFinanceiras,
                                             OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe)
        throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        // Titles are generated for the whole NFCe before the accounting entries, because those
        // entries are built from the generated titles gathered by getTituloNFCe.
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
        HelperTitulos helper = Context.get(HelperTitulos.class);
        // Runs last, after titles and entries exist.
        helper.atualizaTitulosRep(aux, opcoesFinanceiras);
    }

    /**
     * Runs for status 1 payments only. It creates the linked cheque when missing and otherwise
     * overwrites it. Each call resets the registration date to now. The balance is set to the full
     * value only for a new cheque, so re-running it keeps any earlier partial balance.
     */
    private void setChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoes) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros inf : pag.getChequeTerceiros()) {
                    ChequeTerceiros c = inf.getChequeTerceiros();
                    boolean novo = (c == null);
                    if (novo) {
                        c = new ChequeTerceiros();
                        inf.setChequeTerceiros(c);
                    }
                    c.setAgencia(inf.getAgencia());
                    c.setAgenciaDC(inf.getAgenciaDC());
                    c.setBanco(inf.getBanco());
                    c.setC1c2c3(inf.getC1c2c3());
                    c.setCodigoCMC(inf.getCodigoCMC());
                    c.setCnpjTitular(inf.getCnpjTitular());
                    c.setContaCorrente(inf.getContaCorrente());
                    c.setContaCorrenteDC(inf.getContaCorrenteDC());
                    c.setDataCadastro(new Date());
                    c.setDataEntrada(inf.getDataEntrada());
                    c.setDataVencimento(inf.getDataVencimento());
                    c.setDataBomPara(inf.getDataBomPara());
                    c.setEmpresa(pag.getNfce().getEmpresa());
                    c.setNumero(inf.getNumero());
                    c.setTitular(inf.getTitular());
                    c.setSerialForSinc(inf.getSerialForSinc());
                    c.setValor(inf.getValor());
                    if (novo) {
                        c.setValorSaldo(inf.getValor());
                    }
                    // Without a billing unit the person is not set, so an existing cheque keeps
                    // its earlier person.
                    if (pag.getNfce().getUnidadeFatCliente() != null) {
                        c.setPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getPessoa());
                    }
                    c.setRepresentante(pag.getNfce().getRepresentante());
                    // Uses the client's own classification when present, otherwise the default
                    // from the financial options.
                    if (pag.getNfce() != null && pag.getNfce().getUnidadeFatCliente() != null
                        && pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                        c.setClassificacaoPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                    } else {
                        c.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
                    }
                }
            }
        }
    }

    /**
     * Gathers every payment's generated titles in payment order, skipping payments whose list is
     * null or empty. Status is not checked here.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if (p.getTitulosGerados() != null
                && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }

    /**
     * Returns n unchanged unless the note counts as authorized or contingency and has a status 1
     * payment with type code 05 or 15. Otherwise it returns whatever setGrupoDeBaixaCupomDesconto
     * returns, which may be a new instance after saving.
     */
    public NFCe getPagamentosCupomDesconto(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                return setGrupoDeBaixaCupomDesconto(n);
            }
        }
        return n;
    }

    /**
     * Only status 1 payments that carry a coupon serial are handled. A serial with no matching
     * coupon is skipped without error. Each matched payment gets its own settlement group with one
     * form. That form settles the payment's generated titles against the coupon's advance title.
     */
    private NFCe setGrupoDeBaixaCupomDesconto(NFCe n) {
        Boolean achou = false;
        for (NFCePagamento pag : n.getPagamentos()) {
            if (ToolMethods.isEquals(pag.getStatus(), Short.valueOf((short) 1))
                    && ToolMethods.isStrWithData(pag.getSerialForSincCupomDesconto())) {

                ServiceCupomDescontoImpl service = ConfApplicationContext.getBean(ServiceCupomDescontoImpl.class);
                CupomDesconto c = service.getCupomBySerialForSinc(pag.getSerialForSincCupomDesconto());
                if (c != null) {
                    // The advance title's value is read unchecked below, so a matched coupon must
                    // have one.
                    Titulo tituloAntecipadoCupomDesconto = c.getTituloAntecipado();

                    // The settlement is dated at the note's issue date, while the registration
                    // date is now.
                    GrupoDeBaixa g = new GrupoDeBaixa();
                    g.setDataCadastro(new Date());
                    g.setDataLiquidacao(n.getDataEmissao());
                    g.setEmpresa(n.getEmpresa());
                    g.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());

                    GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
                    gf.setFormaPagamento((short) 7);
                    gf.setGrupoDeBaixa(g);

                    // The advance title's value is spread over the generated titles until it runs out
                    Double saldoTituloAntecipado = tituloAntecipadoCupomDesconto.getValor();
                    Double totalBaixas = 0.0;

                    // Example: advance 100 and titles 60 and 60 give settlements of 60 and 40,
                    // leaving a balance of 0 and a total of 100. Any title after the balance
                    // reaches 0 gets no settlement. With advance 50 and one title of 30, the total
                    // is 30 and 20 stays unused.
                    for (Titulo tituloGerado : pag.getTitulosGerados()) {
                        if (saldoTituloAntecipado > 0.0) {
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

                    // The advance title is settled only by totalBaixas, which is below its value
                    // when the titles sum to less. It is 0 when the payment has no generated
                    // titles.
                    BaixaTituloAntecipado bt = new BaixaTituloAntecipado();
                    bt.setGrupoDeBaixaFormas(gf);
                    bt.setTitulo(tituloAntecipadoCupomDesconto);
                    bt.setDataBaixa(g.getDataLiquidacao());
                    bt.setValor(totalBaixas);
                    gf.getBaixaTitulosAntecipados().add(bt);

                    g.getGrupoDeBaixaFormas().add(gf);

                    // Each matched payment holds its own group and coupon, so two coupon payments
                    // produce two independent groups.
                    pag.setGrupoDeBaixaCupomDesconto(g);
                    pag.setCupomDesconto(c);
                    achou = true;
                }
            }
        }
        // The NFCe is saved once, after all payments, and only if some group was built. The caller
        // must use the returned instance.
        if (achou) {
            n = serviceNFCe.saveOrUpdate(n);
        }
        return n;
    }
}
