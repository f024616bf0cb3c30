/*
 * Merges incoming payment DTOs into an NFCe's payment list, along with each payment's installments
 * and third-party cheques, matching existing entities by sync serial. For notes that are
 * authorized or in contingency, it then generates receivable titles and management accounting
 * entries when a matching payment type is present, and builds ChequeTerceiros records.
 * getPagamentos is the entry point for this work. getPagamentosCupomDesconto is a second entry
 * point that reads each payment's titulosGerados and settles them against a discount coupon's
 * advance title through a GrupoDeBaixa. It saves the note only when it builds at least one such
 * group.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v13;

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
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCePagamentoV13;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxPagamentosNFCeV13 {

    /**
     * Each service is looked up from Context once, when the instance is created, and shared by all
     * methods of that instance.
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
     * Runs in two stages: first every DTO is copied onto a matched or new NFCePagamento, resolving
     * each identifier to an entity through its service; then title and cheque generation runs for
     * the whole note if its status allows.
     */
    public void getPagamentos(
            List<DTONFCePagamentoV13> dtoPagamentos,
            NFCe n,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis,
            NFCeOpcoes opcoesNFCe) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        NFCePagamento p;
        List<NFCePagamento> aux = new LinkedList<>();
        // Existing payments are candidates for matching only when every DTO and every stored
        // payment has a non-blank serial. If even one stored payment lacks a serial, aux stays
        // empty, so every DTO creates a new payment and the old payments remain in the list.
        if (checkIfContainsSerialForSinc(dtoPagamentos, n.getPagamentos())) {
            aux.addAll(n.getPagamentos());
        }
        for (DTONFCePagamentoV13 dto : dtoPagamentos) {
            p = null;
            // The first candidate with an equal serial is reused. Two DTOs with the same serial
            // both update that one entity, and the later DTO's values win.
            Optional<NFCePagamento> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dto.getSerialForSinc())).findFirst();
            if (found.isPresent()){
                p = found.get();
            } else {
                p = new NFCePagamento();
                p.setNfce(n);
                // New payments are added to the note but not to aux, so a later DTO in the same
                // call cannot match them. Two new DTOs sharing a serial therefore produce two
                // entities.
                n.getPagamentos().add(p);
            }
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
            // A payment whose status is not affirmative keeps its header fields, but its titles,
            // generated titles and cheques are emptied, and the DTO's child data is never copied.
            if (!ToolMethods.isAffirmative(p.getStatus())) {
                p.getTitulos().clear();
                p.getTitulosGerados().clear();
                p.getChequeTerceiros().clear();
                continue;
            }
            setDadosTitulos(p, dto);
            setDadosChequeTerceiros(p, dto);
        }

        // Titles, accounting entries and cheque records are built only for authorized or
        // contingency notes; other statuses just keep the merged payment data.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                setTitulosCrediarioOrBoleto(n, opcoesFinanceiras, opcoesContabeis, opcoesNFCe);
            }
            setChequeTerceiros(n, opcoesFinanceiras);
        }
    }

    /**
     * Returns true only when no element in either list has a blank serial, so two empty lists also
     * give true. This decides whether serial matching can be trusted at all.
     */
    private boolean checkIfContainsSerialForSinc(List<DTONFCePagamentoV13> pagamentos, List<NFCePagamento> infPagamentoNfPropria){
        Optional<DTONFCePagamentoV13> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCePagamento> found2 = infPagamentoNfPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()){
            return false;
        }
        if (found2.isPresent()){
            return false;
        }
        return true;
    }

    /**
     * Same all-or-nothing serial check as for payments, applied to a payment's stored cheques and
     * the incoming cheque DTOs.
     */
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros, List<DTONFCeChequeTerceiros> dtoChequeTerceiros){
        Optional<NFCeChequeTerceiros> found1 = chequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeChequeTerceiros> found2 = dtoChequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()){
            return false;
        }
        if (found2.isPresent()){
            return false;
        }
        return true;
    }

    /**
     * Same serial check for installments, with stored titles first and incoming DTO titles second.
     */
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos, List<DTONFCeTitulo> titulosNF){
        Optional<NFCeTitulo> found1 = titulos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeTitulo> found2 = titulosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()){
            return false;
        }
        if (found2.isPresent()){
            return false;
        }
        return true;
    }

    /**
     * When the DTO carries no titles, the method returns before touching anything, so existing
     * installments stay as they are. This differs from the inactive-status branch, which clears
     * them.
     */
    private void setDadosTitulos(NFCePagamento nfcePag, DTONFCePagamentoV13 dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getTitulos())) {
            return;
        }
        NFCeTitulo nfceTit = null;
        List<NFCeTitulo> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincTit(nfcePag.getTitulos(), dtoPag.getTitulos())) {
            aux.addAll(nfcePag.getTitulos());
        }
        // Each DTO title updates the first stored title with the same serial or appends a new one
        // linked back to the payment. Stored titles with no matching DTO are not removed.
        for (DTONFCeTitulo dtoTit : dtoPag.getTitulos()) {
            Optional<NFCeTitulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoTit.getSerialForSinc())).findFirst();
            if (found.isPresent()){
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
     * Follows the same match-or-create rule as installments. An empty cheque list in the DTO
     * leaves the stored cheques untouched.
     */
    private void setDadosChequeTerceiros(NFCePagamento pag, DTONFCePagamentoV13 dtoPag) {
        NFCeChequeTerceiros inf;
        if (!ToolMethods.isWithData(dtoPag.getChequeTerceiros())) {
            return;
        }
        List<NFCeChequeTerceiros> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), dtoPag.getChequeTerceiros())) {
            aux.addAll(pag.getChequeTerceiros());
        }
        for (DTONFCeChequeTerceiros dtoCheque : dtoPag.getChequeTerceiros()) {
            inf = null;
            Optional<NFCeChequeTerceiros> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoCheque.getSerialForSinc())).findFirst();
            if (found.isPresent()){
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
     * Returns true at the first payment whose status equals the short value 1 and whose payment
     * type code is "05" or "15". It reads the status and type of every payment it reaches without
     * a null check.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                if (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the billing unit's client without a null check, so a note reaching here needs one. The
     * order matters: titles are generated first, then getTituloNFCe collects them for the
     * accounting entries, then representative data is updated. Reversing the first two steps would
     * build entries from the titles present before generation.
     */
    private void setTitulosCrediarioOrBoleto(NFCe aux, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.atualizaTitulosRep(aux, opcoesFinanceiras);
    }

    /**
     * Creates or refreshes one ChequeTerceiros for each cheque line of every payment with status
     * 1. The fields are copied again on every call, and dataCadastro is reset to the current time
     * each time.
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
                    // The open balance of a new cheque starts at the full cheque value.
                    if (novo) {
                        c.setValorSaldo(inf.getValor());
                    }
                    // Without a billing unit, the person is not set, so a reused cheque keeps
                    // whatever person it already had.
                    if (pag.getNfce().getUnidadeFatCliente() != null) {
                        c.setPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getPessoa());
                    }
                    c.setRepresentante(pag.getNfce().getRepresentante());
                    // Falls back to the classification from the financial options when there is no
                    // note, no billing unit, or the client has no classification of its own.
                    if ((pag.getNfce() == null)
                            || (pag.getNfce().getUnidadeFatCliente() == null)
                            || (pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes() == null)) {
                        c.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
                    } else {
                        c.setClassificacaoPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                    }
                }
            }
        }

    }

    /**
     * Gathers generated titles from every payment, whatever its status, skipping null or empty
     * lists. It returns a new list, so adding to the result does not change the payments.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p :aux.getPagamentos()) {
            if (p.getTitulosGerados() != null && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }

    /**
     * Returns the same note unchanged unless it is authorized or in contingency and has a status-1
     * payment of type "05" or "15".
     */
    public NFCe getPagamentosCupomDesconto(NFCe n) {
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                // gerar dados nos grupos de baixa, gerar as baixas e o relacionamento com o cupom
                return  setGrupoDeBaixaCupomDesconto(n);
            }
        }
        return n;
    }

    /**
     * For each active payment that names a coupon serial, the coupon is loaded. If it is found, a
     * receivable settlement group is built, dated at the note's emission date, holding one form of
     * type 7. That form carries the settlements of the payment's generated titles and one
     * settlement of the coupon's advance title.
     */
    private NFCe setGrupoDeBaixaCupomDesconto(NFCe n) {
        Boolean achou = Boolean.FALSE;
        for (NFCePagamento pag : n.getPagamentos()) {

            if (ToolMethods.isEquals(pag.getStatus(), Short.valueOf((short) 1)) &&
                    ToolMethods.isStrWithData(pag.getSerialForSincCupomDesconto())) {


                // The coupon service is fetched from ConfApplicationContext for each qualifying
                // payment rather than held as a field.
                ServiceCupomDescontoImpl service = ConfApplicationContext.getBean(ServiceCupomDescontoImpl.class);
                CupomDesconto c = service.getCupomBySerialForSinc(pag.getSerialForSincCupomDesconto());

                if (c != null) {
                    // The advance title's value is read below without a check, so a found coupon
                    // must carry an advance title.
                    Titulo tituloAntecipadoCupomDesconto = c.getTituloAntecipado();

                    // titulos antecipados
                    GrupoDeBaixa g = new GrupoDeBaixa();
                    g.setDataCadastro(new Date());
                    g.setDataLiquidacao(n.getDataEmissao());
                    g.setEmpresa(n.getEmpresa());
                    g.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());

                    GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
                    gf.setFormaPagamento((short) 7);
                    gf.setGrupoDeBaixa(g);

                    // Applies the coupon's value greedily to the generated titles in list order.
                    // For example, with an advance title of 100 and titles of 70, 20 and 30, the
                    // settlements are 70 (balance 30), 20 (balance 10) and 10 as a partial
                    // (balance 0), for a total of 100. Once the balance reaches zero, the
                    // remaining titles get no settlement.
                    Double saldoTituloAntecipado = tituloAntecipadoCupomDesconto.getValor();
                    Double totalBaixas = 0.0;
                    for(Titulo tituloGerado : pag.getTitulosGerados()) {
                        if(saldoTituloAntecipado > 0.0) {
                            BaixaTitulo b = new BaixaTitulo();
                            b.setGrupoDeBaixaFormas(gf);
                            // imagina que no cupom de desconto vc tenha 100 reais mas na ome tenha rateio em 3 parcelas e o primeiro cara precisa descontar 70 e o segundo 20 e o terceiro 10. logo vai entrar no primeiro if
                            if(saldoTituloAntecipado >= tituloGerado.getValor()) {
                                b.setValor(tituloGerado.getValor());
                                b.setTotalOperacao(tituloGerado.getValor());
                                saldoTituloAntecipado -= b.getValor();
                            } else {
                                b.setValor(saldoTituloAntecipado);
                                b.setTotalOperacao(saldoTituloAntecipado);
                                saldoTituloAntecipado -= b.getValor();
                            }
                            totalBaixas += b.getValor();

                            b.setTitulo(tituloGerado);
                            gf.getBaixaTitulo().add(b);
                        }
                    }

                    // The advance-title settlement equals the sum actually applied. With titles
                    // totalling 60 against a 100 coupon, only 60 of the advance title is settled.
                    BaixaTituloAntecipado bt = new BaixaTituloAntecipado();
                    bt.setGrupoDeBaixaFormas(gf);
                    bt.setTitulo(tituloAntecipadoCupomDesconto);
                    bt.setDataBaixa(g.getDataLiquidacao());
                    bt.setValor(totalBaixas);

                    gf.getBaixaTitulosAntecipados().add(bt);

                    g.getGrupoDeBaixaFormas().add(gf);

                    // The group and coupon are only attached to the payment here. Nothing is
                    // persisted until the single save below.
                    pag.setGrupoDeBaixaCupomDesconto(g);
                    pag.setCupomDesconto(c);
                    achou = Boolean.TRUE;
                }
            }
        }

        // The note is saved only if at least one coupon was found, and the instance returned by
        // saveOrUpdate replaces the one passed in.
        if(achou) {
            n = serviceNFCe.saveOrUpdate(n);
        }
        return n;
    }
}
