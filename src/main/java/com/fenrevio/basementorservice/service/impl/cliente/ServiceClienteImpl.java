/*
 * Spring service for customer records that hands most queries straight to DaoClienteImpl and adds
 * customer rules on top of the inherited generic entity service. beforeSave fills in missing
 * one-to-one parts and links child collections back to the customer. Credit figures combine the
 * customer's limit with open receivable balances and cheque values from the title and cheque
 * services. valid rejects a new customer whose person already has an active customer. An async job
 * assigns dynamic price regions by matching each customer's city against region city groups.
 */
package com.fenrevio.basementorservice.service.impl.cliente;

import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.impl.TempVOInfoProdCliente;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.GrupoCidadesCidade;
import com.fenrevio.basementor.model.vo.InfAdicionalPessoa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.RegiaoTabPrecoDinamica;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoClienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.chequeterceiros.ServiceChequeTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.clientefichafinanceira.ServiceClienteFichaFinanceiraImpl;
import com.fenrevio.basementorservice.service.impl.clientefinanceiro.ServiceClienteFinanceiroImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.infadicionalpessoa.ServiceInfAdicionalPessoaImpl;
import com.fenrevio.basementorservice.service.impl.regiaotabprecodinamica.ServiceRegiaoTabPrecoDinamicaImpl;
import com.fenrevio.basementorservice.service.impl.saldotitulo.ServiceSaldoTituloImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCliente;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.touchvomodel.vo.cliente.web.DTOCliente;
import com.fenrevio.touchvomodel.vo.cliente.web.DTOEstatisticasCliente;
import com.fenrevio.touchvomodel.vo.cliente.web.DTOUnidadeFatCliente;
import com.fenrevio.touchvomodel.vo.condicoespagamento.web.DTOCondicoesPagamento;
import com.fenrevio.touchvomodel.vo.infadicionalpessoa.web.DTOInfAdicionalPessoa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteImpl extends ServiceGenericEntityImpl<Cliente, Long, DaoClienteImpl>
        implements ServiceCliente, ValidExtraData<Cliente> {

    /**
     * Collaborators set once by the constructor; the analiseFinanceiraCliente helpers do not use
     * the title and cheque fields but fetch their own instances from ConfApplicationContext.
     */
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamentoImpl;
    ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;
    ServiceClienteFichaFinanceiraImpl serviceFichaFinanceira;
    ServiceClienteFinanceiroImpl serviceClienteFinanceiro;
    ServiceSaldoTituloImpl serviceSaldoTitulo;
    ServiceChequeTerceirosImpl serviceChequeTerceiros;
    ServiceInfAdicionalPessoaImpl serviceInfAdicionalPessoa;
    DaoPessoaImpl daoPessoa;
    ServiceRegiaoTabPrecoDinamicaImpl serviceRegiaoTabPrecoDinamica;

    /**
     * Constructor injection; the customer DAO goes to the superclass, which exposes it through
     * getGenericDao and getDao.
     */
    @Autowired
    public ServiceClienteImpl(DaoClienteImpl genericDao,
                              ServiceCondicoesPagamentoImpl serviceCondicoesPagamentoImpl,
                              ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente,
                              ServiceClienteFichaFinanceiraImpl serviceFichaFinanceira,
                              ServiceClienteFinanceiroImpl serviceClienteFinanceiro,
                              ServiceSaldoTituloImpl serviceSaldoTitulo,
                              ServiceChequeTerceirosImpl serviceChequeTerceiros,
                              ServiceInfAdicionalPessoaImpl serviceInfAdicionalPessoa,
                              DaoPessoaImpl daoPessoa,
                              ServiceRegiaoTabPrecoDinamicaImpl serviceRegiaoTabPrecoDinamica) {
        super(genericDao);
        this.serviceCondicoesPagamentoImpl = serviceCondicoesPagamentoImpl;
        this.serviceUnidadeFatCliente = serviceUnidadeFatCliente;
        this.serviceFichaFinanceira = serviceFichaFinanceira;
        this.serviceClienteFinanceiro = serviceClienteFinanceiro;
        this.serviceSaldoTitulo = serviceSaldoTitulo;
        this.serviceChequeTerceiros = serviceChequeTerceiros;
        this.serviceInfAdicionalPessoa = serviceInfAdicionalPessoa;
        this.daoPessoa = daoPessoa;
        this.serviceRegiaoTabPrecoDinamica = serviceRegiaoTabPrecoDinamica;
    }

    /**
     * Creates empty financial sheet, billing and financial parts when absent before handing them
     * to their services' beforeSave, so those calls and later reads of these parts never receive
     * null for them.
     */
    @Override
    public Cliente beforeSave(Cliente vo) {
        if (vo.getFichaFinanceira() == null) {
            vo.setFichaFinanceira(new ClienteFichaFinanceira());
        }
        if (vo.getFaturamento() == null) {
            vo.setFaturamento(new ClienteFaturamento());
        }
        if (vo.getFinanceiro() == null) {
            vo.setFinanceiro(new ClienteFinanceiro());
        }
        // The billing-unit collection is passed as is, without the null guard applied to the three
        // parts above.
        serviceUnidadeFatCliente.beforeSave(vo.getUnidadeFatClientes());
        serviceFichaFinanceira.beforeSave(vo.getFichaFinanceira());
        serviceClienteFinanceiro.beforeSave(vo.getFinanceiro());
        // Each child in these collections is pointed back at vo, so children built without their
        // parent reference still end up linked to it; collections that fail isWithData are
        // skipped.
        if (isWithData(vo.getUnidadeFatClientes())) {
            vo.getUnidadeFatClientes().forEach(i -> i.setCliente(vo));
        }
        if (isWithData(vo.getGrupoClientes())) {
            vo.getGrupoClientes().forEach(i -> i.setCliente(vo));
        }
        if (isWithData(vo.getClienteNFCe())) {
            vo.getClienteNFCe().forEach(i -> i.setCliente(vo));
        }
        if (isWithData(vo.getVeiculos())) {
            vo.getVeiculos().forEach(i -> i.setCliente(vo));
        }
        if (isWithData(vo.getClienteNFCeMeioPagamento())) {
            vo.getClienteNFCeMeioPagamento().forEach(i -> i.setCliente(vo));
        }
        // The modification date is reset on every call, whether or not anything changed.
        vo.setDataUltModificacao(new Date());
        return vo;
    }

    /**
     * Filters by person and an active flag, both passed unchanged to the DAO.
     */
    public List<Cliente> get(Pessoa pessoa, Short ativo) {
        return getGenericDao().get(pessoa, ativo);
    }

    @Override
    public PlanoConta getPlanoContaClienteIdPessoa(Long idPessoa) {
        return getGenericDao().getPlanoContaClienteIdPessoa(idPessoa);
    }

    @Override
    public Cliente findClienteByPessoa(Pessoa pessoa) {
        return getGenericDao().findClienteByPessoa(pessoa);
    }

    /**
     * The varargs overloads return every matching customer, while the single-argument overloads
     * return one Cliente.
     */
    public List<Cliente> findClienteByPessoa(Pessoa... pessoa) {
        return getGenericDao().findClienteByPessoa(pessoa);
    }

    public List<Cliente> findClienteByPessoa(Long... idPessoa) {
        return getGenericDao().findClienteByPessoa(idPessoa);
    }

    public Cliente findClienteByPessoa(Long idPessoa) {
        return getGenericDao().findClienteByPessoa(idPessoa);
    }

    @Override
    public DadosEstatisticosFaturamento getPrimeiroFaturamentoNf(Cliente cliente) {
        return getGenericDao().getPrimeiroFaturamentoNf(cliente);
    }

    @Override
    public DadosEstatisticosFaturamento getUltimoFaturamentoNf(Cliente cliente) {
        return getGenericDao().getUltimoFaturamentoNf(cliente);
    }

    @Override
    public DadosEstatisticosFaturamento getMaiorFaturamentoNf(Cliente cliente) {
        return getGenericDao().getMaiorFaturamentoNf(cliente);
    }

    @Override
    public List<TempVOInfoProdCliente> getProdutosNuncaCompradosCliente(Long idCliente, Long idEmpresa, Long idEspecie, Long idSubEspecie, Integer nrMaxRegistros) {
        return getGenericDao().getProdutosNuncaCompradosCliente(idCliente, idEmpresa, idEspecie, idSubEspecie, nrMaxRegistros);
    }

    @Override
    public List<TempVOInfoProdCliente> getProdutosSemGiroCliente(Long idCliente, Long idEmpresa, Long idEspecie, Long idSubEspecie, Integer dias, Integer nrMaxRegistros) {
        return getGenericDao().getProdutosSemGiroCliente(idCliente, idEmpresa, idEspecie, idSubEspecie, dias, nrMaxRegistros);
    }

    @Override
    public Cliente getClienteCpfCpnj(String cnpj) {
        return getGenericDao().getClienteCpfCpnj(cnpj);
    }

    public Cliente getClienteCpfCpnjAtivo(String cnpj) {
        return getGenericDao().getClienteCpfCpnjAtivo(cnpj);
    }

    /**
     * Available credit is the credit limit minus the receivable balance as of now, returned
     * cheques and uncompensated cheques; for example, a limit of 1000 with balance 300, returned
     * 50 and uncompensated 100 gives 550. The arithmetic unboxes all four Doubles, so each must be
     * non-null.
     */
    public Double analiseFinanceiraCliente(Cliente cliente) {
        Double saldoDev = getSaldoDevedor(cliente.getPessoa().getIdentificador(), EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
        Double chequesDev = getSaldoChequesDevolvidos(cliente.getPessoa());
        Double chequesNaoComp = getSaldoDevedorChequesNaoComp(cliente.getPessoa());
        Double limiteDisp = cliente.getFinanceiro().getLimiteCredito() - saldoDev - chequesDev - chequesNaoComp;
        return limiteDisp;
    }

    /**
     * Looks the title service up from the application context on each call and asks for the
     * receivable-title balance of the given id and person/group type, dated at the current moment.
     */
    private Double getSaldoDevedor(Long id, EnumConstSaldoTitPessoaGrupoPessoa tipo) {
        ServiceSaldoTituloImpl serviceSaldoTitulo = ConfApplicationContext.getBean(ServiceSaldoTituloImpl.class);
        return serviceSaldoTitulo.getSaldoDevedorPessoa(id, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, tipo, new Date());
    }

    /**
     * The returned-cheque total is looked up by the person's identifier.
     */
    private Double getSaldoChequesDevolvidos(Pessoa pessoa) {
        ServiceChequeTerceirosImpl serviceChequeTerceiros = ConfApplicationContext.getBean(ServiceChequeTerceirosImpl.class);
        return serviceChequeTerceiros.valorChequesDevolvidos(pessoa.getIdentificador());
    }

    /**
     * Same context lookup as above, but for cheques that have not yet cleared.
     */
    private Double getSaldoDevedorChequesNaoComp(Pessoa pessoa) {
        ServiceChequeTerceirosImpl serviceChequeTerceiros = ConfApplicationContext.getBean(ServiceChequeTerceirosImpl.class);
        return serviceChequeTerceiros.valorChequesNaoCompensados(pessoa.getIdentificador());
    }

    @Override
    public Cliente findClienteByCodCliente(String codCliente) {
        return getGenericDao().findClienteByCodCliente(codCliente);
    }

    /**
     * An unknown id yields an empty list rather than an exception; a found customer must have a
     * financial sheet, or the next line dereferences null.
     */
    public List<DTOCliente.DTOClienteFinanceiroSocioAutorizado> getSociosAutorizados(Long idCliente) {
        Cliente c = getDao().get(idCliente);
        if (c == null) {
            return new ArrayList<>();
        }
        return buildToDTOGeneric(c.getFichaFinanceira().getSociosAutorizadas(), DTOCliente.DTOClienteFinanceiroSocioAutorizado.class);
    }

    /**
     * Same pattern as getSociosAutorizados, but maps the authorized persons of the financial
     * sheet.
     */
    public List<DTOCliente.DTOClienteFichaFinanceiraAutorizados> getPessoasAutorizadas(Long idCliente) {
        Cliente c = getDao().get(idCliente);
        if (c == null) {
            return new ArrayList<>();
        }
        return buildToDTOGeneric(c.getFichaFinanceira().getPessoasAutorizadas(), DTOCliente.DTOClienteFichaFinanceiraAutorizados.class);
    }

    /**
     * Loads through getOrThrow, so a missing id surfaces as ExceptionObjNotFound; the result is
     * always built as DTOUnidadeFatCliente.
     */
    public List<DTOUnidadeFatCliente> getUnidadesFatCliente(Long idCliente, Class<DTOUnidadeFatCliente> aClass) throws ExceptionObjNotFound {
        Cliente c = getOrThrow(idCliente);
        if (c == null) {
            return new ArrayList<>();
        }
        return buildToDTOGeneric(c.getUnidadeFatClientes(), DTOUnidadeFatCliente.class);
    }

    /**
     * A customer with no NFCe payment-means configuration gets the full list of outgoing payment
     * conditions. Otherwise only the conditions the DAO finds for that customer's configuration
     * are returned.
     */
    public List<DTOCondicoesPagamento> getCondicoesPagamentoLiberadas(Long idCliente) throws ExceptionObjNotFound {
        Cliente c = getOrThrow(idCliente);
        if (!TMethods.isWithData(c.getClienteNFCeMeioPagamento())) {
            return serviceCondicoesPagamentoImpl.getCondicoesPagamentoSaidaDTO();
        }
        return serviceCondicoesPagamentoImpl.buildToDTO(getDao().getCondicoesPagamentoConfCliente(c), DTOCondicoesPagamento.class);
    }

    /**
     * Returns null when the customer has no billing part or no carrier; a missing customer throws
     * instead.
     */
    public Transportador getTransportadorCliente(Long identificador) throws ExceptionObjNotFound {
        Cliente vo = getOrThrow(identificador);
        if (vo.getFaturamento() != null && vo.getFaturamento().getTransportadora() != null) {
            return vo.getFaturamento().getTransportadora();
        }
        return null;
    }

    /**
     * Uses get rather than getOrThrow and returns null when the customer is absent. The freight
     * type is returned only when a carrier is also set, so a freight type without a carrier yields
     * null.
     */
    public TipoFrete getTipoFreteCliente(Long identificador) throws ExceptionObjNotFound {
        Cliente vo = get(identificador);
        if (vo != null && vo.getFaturamento() != null && vo.getFaturamento().getTransportadora() != null) {
            return vo.getFaturamento().getTipoFrete();
        }
        return null;
    }

    public List<Cliente> findClientesByRamoAtvComComprasNaDataLim(Short filtrarRamoAtividade, Long ramoAtividadeInicial, Long ramoAtividadeFinal, Date dataLimite) {
        return getDao().findClientesByRamoAtvComComprasNaDataLim(filtrarRamoAtividade, ramoAtividadeInicial, ramoAtividadeFinal, dataLimite);
    }

    public List<String> getCnpjClientesAtivos() {
        return getDao().getCnpjClientesAtivos();
    }

    /**
     * Builds the credit summary. totalCompras starts as the receivable balance, cheque amounts are
     * added to it, and the remaining limit is the financial credit limit minus that total. For
     * example, limit 2000, balance 800, uncompensated 150 and returned 50 with the cheque option
     * on give a total of 1000 and an available limit of 1000.
     */
    public DTOEstatisticasCliente consultarDadosFinanceirosCliente(Long identificador, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionObjNotFound {
        Cliente cliente = getOrThrow(identificador);
        DTOEstatisticasCliente dto = new DTOEstatisticasCliente();
        dto.setHabilParaCompra(cliente.getFinanceiro().getHabilParaCompra());
        dto.setLimiteCredito(cliente.getFinanceiro().getLimiteCreditoFinanceiro());
        dto.setLimiteCredito(cliente.getFinanceiro().getLimiteCreditoFinanceiro());
        dto.setTotalCompras(serviceSaldoTitulo.getSaldoDevedorPessoa(
                cliente.getPessoa().getIdentificador(),
                EnumConstSaldoTitPagRec.TIPO_TITULO_REC,
                EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA,
                new Date()
        ));
        // Cheque values are fetched only when the options ask to include cheques in the credit
        // analysis.
        if (isAffimative(opcoesFinanceiras.getIncluirChequeAnCred())) {
            dto.setChequesNaoCompensados(serviceChequeTerceiros.valorChequesNaoCompensados(cliente.getPessoa().getIdentificador()));
            dto.setChequesDevolvidos(serviceChequeTerceiros.valorChequesDevolvidos(cliente.getPessoa().getIdentificador()));
        }
        dto.setTotalCompras(dto.getTotalCompras());
        // Each cheque amount is added only when present, so with the option off the total stays at
        // the receivable balance unless the DTO holds values already.
        if (isNotNull(dto.getChequesNaoCompensados())) {
            dto.setTotalCompras(dto.getTotalCompras() + dto.getChequesNaoCompensados());
        }
        if (isNotNull(dto.getChequesDevolvidos())) {
            dto.setTotalCompras(dto.getTotalCompras() + dto.getChequesDevolvidos());
        }
        // Unboxes the limit and total, so the customer's financial credit limit must be non-null
        // here.
        dto.setLimiteDisponivel(cliente.getFinanceiro().getLimiteCreditoFinanceiro() - dto.getTotalCompras());
        // The three lists are mapped straight from the customer's collections, so the financial
        // sheet must be present.
        dto.setPessoasAutorizadas(buildToDTOGeneric(cliente.getFichaFinanceira().getPessoasAutorizadas(), DTOCliente.DTOClienteFichaFinanceiraAutorizados.class));
        dto.setTiposPagamento(buildToDTOGeneric(cliente.getClienteNFCeMeioPagamento(), DTOCliente.DTOClienteNFCeMeioPagamento.class));
        dto.setUnidadesFatCliente(buildToDTOGeneric(cliente.getUnidadeFatClientes(), DTOUnidadeFatCliente.class));
        return dto;
    }

    /**
     * Existence check by CPF/CNPJ string, delegated to the DAO.
     */
    public boolean exists(String cpfCnpj) {
        return getDao().exists(cpfCnpj);
    }

    /**
     * Runs only for unsaved customers (no identifier) whose person has an identifier. Each
     * existing active customer of that person adds one V.ERP.0076.027 error, so two active
     * duplicates add two errors. Inactive existing customers do not block the new one.
     */
    @Override
    public void valid(ValidGenericEntitiesImpl<Cliente> validador, Cliente vo) {
        if (isNull(vo.getIdentificador()) && isNotNull(vo.getPessoa()) && isWithData(vo.getPessoa().getIdentificador())) {
            Pessoa[] pessoas = {vo.getPessoa()};
            List<Cliente> aux = findClienteByPessoa(pessoas);
            if (isWithData(aux)) {
                for (Cliente c : aux) {
                    if (isAffimative(c.getAtivo())) {
                        validador.addError(new ValidMessages.Code("V.ERP.0076.027", vo.getPessoa()), vo);
                    }
                }
            }
        }
    }

    /**
     * Both synchronization-code lookups are plain DAO delegations with the code passed unchanged.
     */
    public Cliente findByCodigoSincronizacao(String codigo) {
        return getGenericDao().findByCodigoSincronizacao(codigo);
    }

    public Cliente findByCodigoSincronizacao2(String codigo) {
        return getGenericDao().findByCodigoSincronizacao2(codigo);
    }

    /**
     * An unknown person id raises ExceptionValidacaoDados with code E.ERP.0076.010.
     */
    public DTOInfAdicionalPessoa pesquisarInfAdicionalPessoa(Long identificadorPessoa) throws ExceptionValidacaoDados {
        Pessoa pessoa = daoPessoa.get(identificadorPessoa);
        if (pessoa == null) {
            throw new ExceptionValidacaoDados("E.ERP.0076.010", identificadorPessoa);
        }
        // When the person has no additional-info record, one is created with the current date and
        // saved before being returned. So this query can write, and a repeated call finds the
        // saved record.
        InfAdicionalPessoa inf = serviceInfAdicionalPessoa.getDao().findByPessoa(pessoa);
        if (inf == null) {
            inf = new InfAdicionalPessoa();
            inf.setPessoa(pessoa);
            inf.setDataCadastro(new Date());
            inf = serviceInfAdicionalPessoa.saveOrUpdate(inf);
        }
        return serviceInfAdicionalPessoa.buildToDTO(inf, DTOInfAdicionalPessoa.class);
    }

    /**
     * When called through the Spring proxy, runs on a separate executor. It processes only
     * customers that have no dynamic price region.
     */
    @Async
    public CompletableFuture<String> atualizarRegiaoTabPrecosAsync() {
        List<Cliente> clientes = getDao().findClientesSemRegiaoTabPrecoDinamica();
        List<RegiaoTabPrecoDinamica> regioes = serviceRegiaoTabPrecoDinamica.findAll();
        StringBuilder sb = new StringBuilder();
        for (Cliente cliente : clientes) {
            RegiaoTabPrecoDinamica regiaoEncontrada = null;
            // Regions are tried in the order findAll returns them, and the first one that
            // qualifies wins.
            for (RegiaoTabPrecoDinamica regiao : regioes) {
                // Finds the first city entry of the region matching the customer's address city;
                // entries without a city, and customers without an address or city, never match.
                Optional<GrupoCidadesCidade> cidadeEncontrada =
                        regiao
                                .getGrupoCidades()
                                .getCidades()
                                .stream()
                                .filter(cid ->
                                        cid.getCidade() != null
                                                && cliente.getPessoa().getEndereco() != null
                                                && cliente.getPessoa().getEndereco().getCidade() != null
                                                && isEquals(cid.getCidade().getIdentificador(), cliente.getPessoa().getEndereco().getCidade().getIdentificador()))
                                .findFirst();
                // Only the first matching entry is checked for ativo == 1, so if that entry is
                // inactive the region is skipped even if a later entry for the same city is
                // active.
                if (cidadeEncontrada.isPresent() && isEquals(cidadeEncontrada.get().getAtivo(), (short) 1)) {
                    regiaoEncontrada = regiao;
                    break;
                }
            }
            if (regiaoEncontrada != null) {
                // Assumes every customer loaded here has a billing part to hold the region.
                cliente.getFaturamento().setRegiaoTabPrecoDinamica(regiaoEncontrada);
                sb.append(getMessage("M.ERP.0076.002", cliente.getPessoa().getNome(), regiaoEncontrada.getDescricao())).append("\n");
            } else {
                // the client may have no address or city
                String descricaoCidade = cliente.getPessoa().getEndereco() != null && cliente.getPessoa().getEndereco().getCidade() != null
                        ? cliente.getPessoa().getEndereco().getCidade().getDescricao() : "";
                // Unmatched customers still get a report line, with an empty city description when
                // the address or city is missing.
                sb.append(getMessage("M.ERP.0076.003", cliente.getPessoa().getNome(), descricaoCidade)).append("\n");
            }
        }
        // The whole list is saved, including customers that received no region.
        saveOrUpdate(clientes);
        // The result is a fixed header message followed by one line per processed customer.
        return CompletableFuture.completedFuture(getMessage("M.ERP.0076.101") + "\n" + sb.toString());
    }

    /**
     * A blank identifier raises E.ERP.0076.011. Otherwise the trimmed text is parsed with
     * Long.valueOf, so non-numeric input throws NumberFormatException. The Cooperado is only built
     * here, not saved.
     */
    public Cooperado buildCooperadoPorCliente(String identificadorCliente) throws ExceptionValidacaoDados {
        if (!TMethods.isStrWithData(identificadorCliente)) {
            throw new ExceptionValidacaoDados("E.ERP.0076.011");
        }
        Cliente cliente = get(Long.valueOf(ToolString.trim(identificadorCliente)));
        Cooperado cooperado = new Cooperado();
        cooperado.setCliente(cliente);
        return cooperado;
    }
}
