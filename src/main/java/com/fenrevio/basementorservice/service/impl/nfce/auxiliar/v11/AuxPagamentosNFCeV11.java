/*
 * Maps incoming NFCe payment DTOs onto the NFCe's payment entities. For an NFCe in authorized or
 * contingency status, it also derives titles, ledger entries and third-party cheque records from
 * them. getPagamentos matches each DTO to an existing payment, title or cheque by its sync serial,
 * but only when every item on both sides has a serial; otherwise it creates new children and
 * appends them. A separate call, getPagamentosCupomDesconto, settles each payment's generated
 * titles against a discount coupon's advance title, and saves the NFCe when any coupon applied.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v11;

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
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCePagamentoV11;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxPagamentosNFCeV11 {

    /**
     * Each service instance is looked up from Context once, when this object is created, and is
     * then shared by all calls on it.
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
     * Updates n in place. The DTO list drives the loop, so stored payments with no matching DTO
     * serial stay in n.getPagamentos() unchanged, and the status-dependent steps at the end still
     * see them.
     */
    public void getPagamentos(
            List<DTONFCePagamentoV11> dtoPagamentos,
            NFCe n, OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis,
            NFCeOpcoes opcoesNFCe)
            throws ExceptionObjectNotFound,
            ExceptionTitulo, ExceptionInvalidData {
        //Pagamentos existentes so sao reaproveitados se todos tiverem serial para sincronizacao
        List<NFCePagamento> aux = new LinkedList<>();
        // When any DTO or stored payment lacks a serial, aux stays empty and the lookup below
        // never matches, so every DTO produces a new payment.
        if (checkIfContainsSerialForSinc(dtoPagamentos, n.getPagamentos())) {
            aux.addAll(n.getPagamentos());
        }
        for (DTONFCePagamentoV11 dto : dtoPagamentos) {
            NFCePagamento p = null;
            // Takes the first payment whose serial matches, so if two stored payments share a
            // serial only the first one is updated.
            Optional<NFCePagamento> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dto.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                p = found.get();
            } else {
                p = new NFCePagamento();
                p.setNfce(n);
                n.getPagamentos().add(p);
            }
            // Each referenced entity is resolved by its identifier through its service. DTO values
            // overwrite every field listed here, whether the payment is new or reused.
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

            // An affirmative status keeps titles and cheques in step with the DTO. Any other
            // status empties the titles, generated titles and cheques, so the payment keeps no
            // children.
            if (ToolMethods.isAffirmative(p.getStatus())) {
                setDadosTitulos(p, dto);
                setDadosChequeTerceiros(p, dto);
            } else {
                p.getTitulos().clear();
                p.getTitulosGerados().clear();
                p.getChequeTerceiros().clear();
            }
        }

        // This step runs only after all payments are updated, because isCrediarioOrBoleto and
        // setChequeTerceiros scan the whole n.getPagamentos() list, including payments not named
        // in the DTOs.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                setTitulosCrediarioOrBoleto(n, opcoesFinanceiras, opcoesContabeis, opcoesNFCe);
            }
            setChequeTerceiros(n, opcoesFinanceiras);
        }
    }

    /**
     * Returns true only when no element of either list has an empty serial, and two empty lists
     * give true. Example: DTO serials A and B with stored serials A and null give false, so
     * nothing is reused.
     */
    private boolean checkIfContainsSerialForSinc(List<DTONFCePagamentoV11> pagamentos, List<NFCePagamento> infPagamentoNfPropria) {
        Optional<DTONFCePagamentoV11> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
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
     * Applies the same all-serials rule to cheque children, with the stored list as the first
     * argument and the DTO list as the second.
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
     * Applies the same all-serials rule to title children, with the stored list first.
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

    private void setDadosTitulos(NFCePagamento nfcePag, DTONFCePagamentoV11 dtoPag) {
        // A DTO with no titles leaves the stored titles untouched. An inactive payment is
        // different: the caller clears its titles.
        if (!ToolMethods.isWithData(dtoPag.getTitulos())) {
            return;
        }

        List<NFCeTitulo> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincTit(nfcePag.getTitulos(), dtoPag.getTitulos())) {
            aux.addAll(nfcePag.getTitulos());
        }
        // Declared outside the loop but reassigned on every pass, so no value carries over from
        // one DTO title to the next.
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

            // Only these five fields come from the DTO; the other fields of a reused title keep
            // their stored values.
            nfceTit.setDataCadastro(dtoTit.getDataCadastro());
            nfceTit.setDataVencimento(dtoTit.getDataVencimento());
            nfceTit.setNumeroParcela(dtoTit.getNumeroParcela());
            nfceTit.setSerialForSinc(dtoTit.getSerialForSinc());
            nfceTit.setValor(dtoTit.getValor());
        }
    }

    private void setDadosChequeTerceiros(NFCePagamento pag, DTONFCePagamentoV11 dtoPag) {
        // A missing or empty cheque list in the DTO leaves the existing cheques as they are, and
        // no cheque is ever removed here.
        if (!ToolMethods.isWithData(dtoPag.getChequeTerceiros())) {
            return;
        }
        List<NFCeChequeTerceiros> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), dtoPag.getChequeTerceiros())) {
            aux.addAll(pag.getChequeTerceiros());
        }

        // An unmatched DTO cheque becomes a new child linked back to the payment, so both sides of
        // the relation are set.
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
     * Returns true as soon as one payment has status 1 and a payment-type code of 05 or 15.
     * Payments with any other status are ignored, and an empty list gives false.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if ((pag.getStatus().equals((short) 1))
                    && (pag.getTipoPagamentoNFe().getCodigo().equals("05")
                    || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                return true;
            }
        }
        return false;
    }

    private void setTitulosCrediarioOrBoleto(NFCe aux, OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // Expects the NFCe to have a billing unit with a client. The client's person,
        // chart-of-accounts entry and category feed title generation.
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        //Gerar Titulos
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);

        // getTituloNFCe reads titulosGerados after the generation call, so the ledger entries are
        // built from the lists as that call left them. Swapping these two calls would pass the
        // titles as they were before generation.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());

        HelperTitulos helper = Context.get(HelperTitulos.class);
        // Runs last, once the titles and ledger entries exist.
        helper.atualizaTitulosRep(aux, opcoesFinanceiras);
    }

    /**
     * Copies each NFCe cheque of a status-1 payment into a ChequeTerceiros record, creating the
     * record on the first pass and updating it on later ones.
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
                    // Set to the current time on every run, including for records that already
                    // exist.
                    c.setDataCadastro(new Date());
                    c.setDataEntrada(inf.getDataEntrada());
                    c.setDataVencimento(inf.getDataVencimento());
                    c.setDataBomPara(inf.getDataBomPara());
                    c.setEmpresa(pag.getNfce().getEmpresa());
                    c.setNumero(inf.getNumero());
                    c.setTitular(inf.getTitular());
                    c.setSerialForSinc(inf.getSerialForSinc());
                    c.setValor(inf.getValor());
                    // The balance starts at the cheque value only for a new record. An existing
                    // record keeps its balance, which an update would otherwise reset.
                    if (novo) {
                        c.setValorSaldo(inf.getValor());
                    }

                    // Without a billing unit the person is left as it was, while the
                    // representative below is always copied, even when it is null.
                    if (pag.getNfce().getUnidadeFatCliente() != null) {
                        c.setPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getPessoa());
                    }
                    c.setRepresentante(pag.getNfce().getRepresentante());

                    // The client's classification is used when present; otherwise the default from
                    // the financial options applies.
                    if ((pag.getNfce() != null) && (pag.getNfce().getUnidadeFatCliente() != null)
                            && (pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null)) {
                        c.setClassificacaoPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                    } else {
                        c.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
                    }
                }
            }
        }
    }

    /**
     * Collects the generated titles of every payment into a new list in payment order, skipping
     * null or empty lists.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if ((p.getTitulosGerados() != null) && (!p.getTitulosGerados().isEmpty())) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }

    /**
     * Uses the same status and payment-type guard as getPagamentos. When the guard fails, n is
     * returned unchanged and nothing is saved.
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
     * Builds one settlement group for each status-1 payment that names a coupon found by its
     * serial. Payments without a coupon serial, or whose coupon lookup returns null, are skipped.
     */
    private NFCe setGrupoDeBaixaCupomDesconto(NFCe n) {
        Boolean achou = false;
        for (NFCePagamento pag : n.getPagamentos()) {
            if (ToolMethods.isEquals(pag.getStatus(), (short) 1)) {
                if (ToolMethods.isStrWithData(pag.getSerialForSincCupomDesconto())) {
                    ServiceCupomDescontoImpl service = ConfApplicationContext.getBean(ServiceCupomDescontoImpl.class);
                    CupomDesconto c = service.getCupomBySerialForSinc(pag.getSerialForSincCupomDesconto());
                    if (c != null) {
                        // The coupon's advance title supplies the amount available to settle the
                        // payment's generated titles.
                        Titulo tituloAntecipadoCupomDesconto = c.getTituloAntecipado();

                        GrupoDeBaixa g = new GrupoDeBaixa();
                        g.setDataCadastro(new Date());
                        // The liquidation date is the NFCe emission date, and the advance-title
                        // settlement below reuses it as its settlement date.
                        g.setDataLiquidacao(n.getDataEmissao());
                        g.setEmpresa(n.getEmpresa());
                        g.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());
                        GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
                        gf.setFormaPagamento((short) 7);//cupom desconto
                        gf.setGrupoDeBaixa(g);

                        //Abate os titulos gerados com o saldo do titulo antecipado do cupom
                        Double saldoTituloAntecipado = tituloAntecipadoCupomDesconto.getValor();
                        // Titles are settled in list order until the advance amount runs out.
                        // Example: an amount of 100 with titles of 60 and 60 gives settlements of
                        // 60 and 40, totalling 100. An amount of 150 gives 60 and 60, totalling
                        // 120, and 30 stays unused.
                        Double totalBaixas = 0.0;
                        for (Titulo tituloGerado : pag.getTitulosGerados()) {
                            // Once the amount reaches zero, the remaining titles get no settlement
                            // entry.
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
                        BaixaTituloAntecipado bt = new BaixaTituloAntecipado();
                        bt.setGrupoDeBaixaFormas(gf);
                        bt.setTitulo(tituloAntecipadoCupomDesconto);
                        bt.setDataBaixa(g.getDataLiquidacao());
                        // The advance title is settled for the amount actually applied, not its
                        // full value, so in the 150 example it records 120.
                        bt.setValor(totalBaixas);
                        gf.getBaixaTitulosAntecipados().add(bt);
                        g.getGrupoDeBaixaFormas().add(gf);
                        // The group and the coupon are attached to the payment, to be persisted
                        // together with the NFCe.
                        pag.setGrupoDeBaixaCupomDesconto(g);
                        pag.setCupomDesconto(c);
                        achou = true;
                    }
                }
            }
        }

        if (achou) {
            // Saves only when at least one coupon was applied. Callers should use the returned
            // instance, which is whatever saveOrUpdate returns.
            n = serviceNFCe.saveOrUpdate(n);
        }

        return n;
    }
}
