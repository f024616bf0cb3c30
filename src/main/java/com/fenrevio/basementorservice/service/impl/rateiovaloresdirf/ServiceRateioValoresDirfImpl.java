/*
 * Prepares and saves apportionment records that hold health-plan values and alimony values, and
 * builds the DTOs used to fill them in. Before the generic save, beforeSaveEntity normalises the
 * period and links every child back to its parent in both trees. The lookup methods read a period
 * given in milliseconds. They reject missing input with ExceptionRuntimeBase and a coded detail.
 * They then either wrap loaded events in new entities converted to DTOs, or hand the work to a new
 * AuxRateioValoresDirfImpl built from the injected services and a fresh HelperColaborador. The
 * service keeps no state of its own apart from these injected services.
 */
package com.fenrevio.basementorservice.service.impl.rateiovaloresdirf;

import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.CadastroRateioPensaoAlimenticia;
import com.fenrevio.basementor.model.vo.CadastroRateioValorPlanoSaude;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.RateioValoresDirf;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoRateioValoresDirfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.colaboradordependente.ServiceColaboradorDependenteImpl;
import com.fenrevio.basementorservice.service.impl.deparatipoeventodirf.ServiceDeParaTipoEventoDirfImpl;
import com.fenrevio.basementorservice.service.impl.itemmovimentofolha.ServiceItemMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculo.ServiceTipoCalculoImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.cadastrorateiopensaoalimenticia.web.DTOCadastroRateioPensaoAlimenticia;
import com.fenrevio.touchvomodel.vo.cadastrorateiovalorplanosaude.web.DTOCadastroRateioValorPlanoSaude;
import com.fenrevio.touchvomodel.vo.itemcadastrorateiovalorplanosaude.web.DTOItemCadastroRateioValorPlanoSaude;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose collaborators all arrive through the constructor; only three of them are
 * passed on to AuxRateioValoresDirfImpl, and the calculation-type, event and collaborator services
 * are used directly here.
 */
@Service
public class ServiceRateioValoresDirfImpl extends ServiceGenericEntityImpl<RateioValoresDirf, Long, DaoRateioValoresDirfImpl> {


    final ServiceDeParaTipoEventoDirfImpl serviceDeParaTipoEventoDirfImpl;
    final ServiceItemMovimentoFolhaImpl serviceItemMovimentoFolhaImpl;
    final ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl;
    final ServiceColaboradorImpl serviceColaboradorImpl;
    final ServiceTipoCalculoImpl serviceTipoCalculoImpl;
    final ServiceColaboradorDependenteImpl serviceColaboradorDependenteImpl;

    /**
     * The DAO goes to the generic superclass, which owns persistence; the other services are only
     * stored.
     */
    public ServiceRateioValoresDirfImpl(ServiceDeParaTipoEventoDirfImpl serviceDeParaTipoEventoDirfImpl, ServiceItemMovimentoFolhaImpl serviceItemMovimentoFolhaImpl, ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl,
                                        ServiceColaboradorImpl serviceColaboradorImpl, ServiceTipoCalculoImpl serviceTipoCalculoImpl, ServiceColaboradorDependenteImpl serviceColaboradorDependenteImpl, DaoRateioValoresDirfImpl genericDao) {
        super(genericDao);
        this.serviceDeParaTipoEventoDirfImpl = serviceDeParaTipoEventoDirfImpl;
        this.serviceItemMovimentoFolhaImpl = serviceItemMovimentoFolhaImpl;
        this.serviceTipoCalculoEventoImpl = serviceTipoCalculoEventoImpl;
        this.serviceColaboradorImpl = serviceColaboradorImpl;
        this.serviceTipoCalculoImpl = serviceTipoCalculoImpl;
        this.serviceColaboradorDependenteImpl = serviceColaboradorDependenteImpl;
    }

    /**
     * Normaliza o periodo para o ultimo dia do mes e liga os itens filhos aos seus pais antes de salvar.
     */
    @Override
    public RateioValoresDirf beforeSaveEntity(RateioValoresDirf vo) {
        // The normalised value replaces the incoming period, so every record for the same month is
        // saved with the same date.
        vo.setPeriodoApuracao(ToolDate.getLastDateOnMonth(vo.getPeriodoApuracao()));
        // Children are linked to their parents three levels deep: plan entry to record, item to
        // plan entry, dependant entry to item. Empty lists simply skip a level, but a null list at
        // any level throws NullPointerException before the save.
        vo.getValoresPlanoSaude().forEach(i -> {
            i.setRateioValoresDirf(vo);
            i.getItensRateio().forEach(itensRateio -> {
                itensRateio.setRateioPlanoSaude(i);
                itensRateio.getItensDepentendes().forEach(itemDep -> {
                    itemDep.setItemCadastroRateio(itensRateio);
                });
            });
        });
        // Same linking for alimony: pension entry to record, item to pension entry, beneficiary
        // entry to item.
        vo.getValoresPensao().forEach(i -> {
            i.setRateioValoresDirf(vo);
            i.getItensCadastroPensao().forEach(itensPensao -> {
                itensPensao.setRateioPensao(i);
                itensPensao.getRateioBeneficiario().forEach(itemBenef -> {
                    itemBenef.setItemRateioPensao(itensPensao);
                });
            });
        });
        return vo;
    }


    /**
     * Metodo consultar evento Plano de Saude
     *
     * @param periodoApuracao periodo de apuracao em milissegundos
     * @param tipoCalculoEventoIdentificadores identificadores dos eventos
     * @throws ExceptionObjNotFound se algum evento nao for encontrado
     */
    public List<DTOCadastroRateioValorPlanoSaude> adicionarEventoPlanoSaude(Long periodoApuracao, Long[] tipoCalculoEventoIdentificadores) throws ExceptionObjNotFound {
        // Events are loaded before the period is checked, so an unknown identifier raises
        // ExceptionObjNotFound even when the period is also missing.
        List<TipoCalculoEvento> tipoCalculo = serviceTipoCalculoEventoImpl.gets(tipoCalculoEventoIdentificadores);
        if (isNull(periodoApuracao)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.002"));
        // One new, unsaved entity per loaded event, in the order returned, with only the event
        // set; no identifiers give an empty list.
        List<CadastroRateioValorPlanoSaude> cadastroRateioValorPlanoSaude = tipoCalculo.stream().map(i -> {
            CadastroRateioValorPlanoSaude item = new CadastroRateioValorPlanoSaude();
            item.setEventoPlanoSaude(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(cadastroRateioValorPlanoSaude, DTOCadastroRateioValorPlanoSaude.class);
    }

    /**
     * buscarColaboradoresPlanoSaude
     *
     * @param periodoApuracao periodo de apuracao em milissegundos
     */
    public DTOCadastroRateioValorPlanoSaude buscarColaboradoresPlanoSaude(Long periodoApuracao, DTOCadastroRateioValorPlanoSaude dto, Empresa empresa) {
        // A null period stays null here so that the check below can report it as E.ERP.1107.002
        // instead of failing in the Date constructor.
        Date periodo = periodoApuracao != null ? new Date(periodoApuracao) : null;
        // The event is checked before the period, so a DTO with neither gets E.ERP.1107.001.
        if (isNull(dto.getEventoPlanoSaudeIdentificador())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.001"));
        }

        if (isNull(periodo)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.002"));

        // A new helper and a new AuxRateioValoresDirfImpl are created on every call; they are not
        // shared between requests.
        HelperColaborador helperColaborador = new HelperColaborador();
        List<DTOItemCadastroRateioValorPlanoSaude> dtoItemCadastroRateioValorPlanoSaude =
                new AuxRateioValoresDirfImpl(this.serviceDeParaTipoEventoDirfImpl, this.serviceItemMovimentoFolhaImpl, this.serviceColaboradorDependenteImpl, helperColaborador).
                        buscarColaboradoresPlanoSaude(dto, ToolDate.getLastDateOnMonth(ToolDate.getLastDateOnMonth(periodo)), empresa);
        // Only a null result is rejected with E.ERP.1107.005; an empty list is accepted and stored
        // as no items.
        if (isNull(dtoItemCadastroRateioValorPlanoSaude)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.005"));
        // The caller's DTO is changed in place and the same instance is returned.
        dto.setItensRateio(dtoItemCadastroRateioValorPlanoSaude);
        return dto;
    }

    /**
     * buscarPesquisaPersonalizada
     *
     * @param colaboradoresIdentificadores identificadores dos colaboradores
     * @throws ExceptionObjNotFound se algum colaborador nao for encontrado
     */
    public List<DTOItemCadastroRateioValorPlanoSaude> buscarPesquisaPersonalizada(Long periodoApuracao, Long[] colaboradoresIdentificadores) throws ExceptionObjNotFound {
        Date periodo = periodoApuracao != null ? new Date(periodoApuracao) : null;
        // Unlike the event methods, the period is checked before any lookup, so a null period
        // fails before unknown collaborators are reported.
        if (isNull(periodo)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.002"));
        List<Colaborador> colaboradores = this.serviceColaboradorImpl.gets(colaboradoresIdentificadores);
        HelperColaborador helperColaborador = new HelperColaborador();
        // One item per loaded collaborator, with identifier, name and registration number copied
        // from the entity.
        List<DTOItemCadastroRateioValorPlanoSaude> itemCadastroRateioValorPlanoSaude = colaboradores.stream().map(i -> {
            DTOItemCadastroRateioValorPlanoSaude item = new DTOItemCadastroRateioValorPlanoSaude();
            // Both the total discount and the holder's plan value start at 0.0 and are not read
            // from payroll here; for example, two selected collaborators give two items valued
            // 0.0, each with its own dependants list.
            Double valorPlano = 0.0;
            item.setValorTotalDescontoPlanoSaude(valorPlano);
            item.setColaboradorIdentificador(i.getIdentificador());
            item.setColaborador(i.getPessoa().getNome());
            item.setNumeroRegistro(i.getNumeroRegistro());
            item.setValorPlanoSaudeTitular(valorPlano);
            // Dependants are looked up at the period moved to the last day of its month.
            item.setItensDepentendes(new AuxRateioValoresDirfImpl(this.serviceDeParaTipoEventoDirfImpl, this.serviceItemMovimentoFolhaImpl, this.serviceColaboradorDependenteImpl, helperColaborador).getDependentePlanoSaude(i.getIdentificador(), ToolDate.getLastDateOnMonth(periodo)));
            return item;
        }).collect(Collectors.toList());
        return itemCadastroRateioValorPlanoSaude;
    }

    /**
     * Metodo consultar evento Pensao
     *
     * @param idTipoCalculoFolha identificador do tipo de calculo da folha
     * @param idTipoCalculoEvento identificador do evento de pensao
     * @throws ExceptionObjNotFound se o evento ou o tipo de calculo nao for encontrado
     */
    public DTOCadastroRateioPensaoAlimenticia adicionarEventoPensao(Long periodoApuracao, Long idTipoCalculoFolha, Long idTipoCalculoEvento) throws ExceptionObjNotFound {
        // The event and the calculation type are both loaded before the period check, so
        // ExceptionObjNotFound takes priority over E.ERP.1107.002.
        TipoCalculoEvento tipoCalculoEvento = serviceTipoCalculoEventoImpl.getOrThrow(idTipoCalculoEvento);
        TipoCalculo tipoCalculo = serviceTipoCalculoImpl.getOrThrow(idTipoCalculoFolha);
        if (isNull(periodoApuracao)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.002"));
        // A new, unsaved alimony entry that carries only the calculation type and the event,
        // converted to a DTO for the form.
        CadastroRateioPensaoAlimenticia cadastroRateio = new CadastroRateioPensaoAlimenticia();
        cadastroRateio.setTipoCalculoFolha(tipoCalculo);
        cadastroRateio.setEventoPensao(tipoCalculoEvento);
        return buildToDTOGeneric(cadastroRateio, DTOCadastroRateioPensaoAlimenticia.class);
    }

    /**
     * Metodo buscarcolaboradorePensao
     *
     */
    public DTOCadastroRateioPensaoAlimenticia buscarColaboradoresPensao(Long periodoApuracao, DTOCadastroRateioPensaoAlimenticia dto) {
        Date periodo = periodoApuracao != null ? new Date(periodoApuracao) : null;
        // Checks run in a fixed order: event (003), period (002), then calculation type (004);
        // only the first failure is reported.
        if (isNull(dto.getEventoPensaoIdentificador())) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.003"));
        if (isNull(periodo)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.002"));
        if (isNull(dto.getTipoCalculoFolhaIdentificador())) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.004"));
        HelperColaborador helperColaborador = new HelperColaborador();
        // The list built by AuxRateioValoresDirfImpl replaces any items already on the DTO. Unlike
        // the health-plan lookup, there is no null check here.
        dto.setItensCadastroPensao(new AuxRateioValoresDirfImpl(this.serviceDeParaTipoEventoDirfImpl, this.serviceItemMovimentoFolhaImpl, this.serviceColaboradorDependenteImpl, helperColaborador).buscarColaboradoresPensao(dto, ToolDate.getLastDateOnMonth(periodo)));
        return dto;
    }


}
