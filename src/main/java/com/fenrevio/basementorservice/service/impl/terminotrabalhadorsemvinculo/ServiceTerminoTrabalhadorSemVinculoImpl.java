/*
 * Handles TerminoTrabalhadorSemVinculo records, each tied to a Colaborador and an Empresa, across
 * lookup, calculation and persistence. buscarColaboradorSemVinculo rejects collaborators that fail
 * validColaborador. buscarEventosTerminoContrato turns the chosen TipoCalculoEvento ids into
 * unsaved item rows. calcularTerminoContratoTsv checks a DTO and hands it to the helper for the
 * tax figures. On save, the items are linked, Rubricas2299 lines are built and the collaborator's
 * dismissal data is set; delete reverts that data. No public method calls another, so callers
 * choose the order.
 */
package com.fenrevio.basementorservice.service.impl.terminotrabalhadorsemvinculo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ItemTerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.Rubricas2299;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.eventocolaborador.CompEventoColaboradorBase;
import com.fenrevio.basementorservice.dao.impl.DaoTerminoTrabalhadorSemVinculoImpl;
import com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo.HelperTerminoTrabalhadorSemVinculo;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.situacaocolaborador.ServiceSituacaoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorRes;
import com.fenrevio.touchvomodel.vo.itemterminotrabalhadorsemvinculo.web.DTOItemTerminoTrabalhadorSemVinculo;
import com.fenrevio.touchvomodel.vo.terminotrabalhadorsemvinculo.web.DTOTerminoTrabalhadorSemVinculo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ServiceTerminoTrabalhadorSemVinculoImpl extends ServiceGenericEntityImpl<TerminoTrabalhadorSemVinculo, Long, DaoTerminoTrabalhadorSemVinculoImpl> {

    /**
     * Dependencies assigned once by the constructor and only read by the methods below.
     */
    ServiceColaboradorImpl serviceColaboradorImpl;
    ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl;
    CompEventoColaboradorBase compEventoColaboradorBase;
    HelperTerminoTrabalhadorSemVinculo helperTerminoTrabalhadorSemVinculo;
    ServiceSituacaoColaboradorImpl serviceSituacaoColaboradorImpl;

    @Autowired
    public ServiceTerminoTrabalhadorSemVinculoImpl(
            DaoTerminoTrabalhadorSemVinculoImpl dao,
            ServiceColaboradorImpl serviceColaboradorImpl,
            ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl,
            CompEventoColaboradorBase compEventoColaboradorBase,
            HelperTerminoTrabalhadorSemVinculo helperTerminoTrabalhadorSemVinculo,
            ServiceSituacaoColaboradorImpl serviceSituacaoColaboradorImpl) {
        super(dao);
        this.serviceColaboradorImpl = serviceColaboradorImpl;
        this.serviceTipoCalculoEventoImpl = serviceTipoCalculoEventoImpl;
        this.compEventoColaboradorBase = compEventoColaboradorBase;
        this.helperTerminoTrabalhadorSemVinculo = helperTerminoTrabalhadorSemVinculo;
        this.serviceSituacaoColaboradorImpl = serviceSituacaoColaboradorImpl;
    }

    /**
     * Runs before persistence. Each item gets its parent reference, rubric lines are built when
     * items exist, and the collaborator's dismissal date becomes the end date while its situation
     * becomes the one with identifier 3.
     */
    @Override
    public TerminoTrabalhadorSemVinculo beforeSaveEntity(TerminoTrabalhadorSemVinculo vo) {
        vo.getItensTerminoTsv().forEach(i -> i.setTerminoContrato(vo));

        // Rubric generation streams the item list, so it runs only when that list is not null.
        if (isNotNull(vo.getItensTerminoTsv())) {
            criarRubricas2299(vo);
        }

        vo.getColaborador().setDataDemissao(vo.getDataTermino());
        vo.getColaborador().setSituacaoColaborador(serviceSituacaoColaboradorImpl.get(3L));

        return vo;
    }

    /**
     * Builds one Rubricas2299 per item, plus up to eight tax lines: a value line and a base line
     * each for INSS, INSS Dec, IRRF and IRRF Dec. Example: two items, valorInss 50.0 at
     * aliquotaInss 7.5, baseCalculoInss 500.0 and every other total 0 give four lines. These are
     * the two item lines, an INSS value line with reference 7.5 and an INSS base line with
     * reference 0.00.
     */
    private void criarRubricas2299(TerminoTrabalhadorSemVinculo vo) {
        List<Rubricas2299> rubricas = new ArrayList<>();

        rubricas.addAll(
                vo.getItensTerminoTsv()
                        .stream()
                        .map(i -> {
                            // Each item contributes its event's TipoCalculoEvento together with
                            // the item's reference and value, and the new line points back at vo.
                            return new Rubricas2299(i.getEventoColaborador().getTipoCalculoEvento(), i.getReferencia(), i.getValor(), vo);
                        }).collect(Collectors.toList())
        );

        // The company's RH settings from shared data supply the event type for every tax line
        // below.
        EmpresaRh empresaRh = getSharedData().getEmpresaRh(vo.getEmpresa());

        // A tax line is added only when its amount is strictly positive, so a zero or negative
        // total leaves no line. Value lines carry the matching rate as reference, while base lines
        // carry 0.00.
        if (vo.getValorInss() > 0) {
            Rubricas2299 rubricaValorInss = new Rubricas2299(empresaRh.getTpInss(), vo.getAliquotaInss(), vo.getValorInss(), vo);
            rubricas.add(rubricaValorInss);
        }

        if (vo.getBaseCalculoInss() > 0) {
            Rubricas2299 rubricaBaseInss = new Rubricas2299(empresaRh.getEventoBaseInss(), 0.00, vo.getBaseCalculoInss(), vo);
            rubricas.add(rubricaBaseInss);
        }

        if (vo.getValorInssDec() > 0) {
            Rubricas2299 rubricaValorInssDec = new Rubricas2299(empresaRh.getTpInssDec(), vo.getAliquotaInssDec(), vo.getValorInssDec(), vo);
            rubricas.add(rubricaValorInssDec);
        }

        if (vo.getBaseCalculoInssDec() > 0) {
            Rubricas2299 rubricaBaseInssDec = new Rubricas2299(empresaRh.getEventoBaseInssDec(), 0.00, vo.getBaseCalculoInssDec(), vo);
            rubricas.add(rubricaBaseInssDec);
        }

        if (vo.getValorIrrf() > 0) {
            Rubricas2299 rubricaValorIrrf = new Rubricas2299(empresaRh.getTpIrrf(), vo.getAliquotaIrrf(), vo.getValorIrrf(), vo);
            rubricas.add(rubricaValorIrrf);
        }

        if (vo.getBaseCalculoIrrf() > 0) {
            Rubricas2299 rubricaBaseIrrf = new Rubricas2299(empresaRh.getEventoBaseIrrf(), 0.00, vo.getBaseCalculoIrrf(), vo);
            rubricas.add(rubricaBaseIrrf);
        }

        if (vo.getValorIrrfDec() > 0) {
            Rubricas2299 rubricaValorIrrfDec = new Rubricas2299(empresaRh.getTpIrrfDec(), vo.getAliquotaIrrfDec(), vo.getValorIrrfDec(), vo);
            rubricas.add(rubricaValorIrrfDec);
        }

        if (vo.getBaseCalculoIrrfDec() > 0) {
            Rubricas2299 rubricaBaseIrrfDec = new Rubricas2299(empresaRh.getEventoBaseIrrfDec(), 0.00, vo.getBaseCalculoIrrfDec(), vo);
            rubricas.add(rubricaBaseIrrfDec);
        }

        // Item lines come first in the list handed over through setRubricas, followed by the tax
        // lines in the order they were checked above.
        vo.setRubricas(rubricas);
    }

    /**
     * Runs before deletion and reverses the collaborator changes made on save: the dismissal date
     * is cleared and the situation goes back to the one with identifier 1.
     */
    @Override
    public TerminoTrabalhadorSemVinculo beforeDeleteEntity(TerminoTrabalhadorSemVinculo aux) {
        aux.getColaborador().setDataDemissao(null);
        aux.getColaborador().setSituacaoColaborador(serviceSituacaoColaboradorImpl.get(1L));

        return aux;
    }

    /**
     * getOrThrow may raise ExceptionObjNotFound for the id. After that, validColaborador may throw
     * ExceptionRuntimeBase before the DTO is built.
     */
    public DTOColaboradorRes buscarColaboradorSemVinculo(Long idColaborador, Empresa empresa) throws ExceptionObjNotFound {
        Colaborador colaborador = serviceColaboradorImpl.getOrThrow(idColaborador);
        validColaborador(colaborador, empresa);

        return buildToDTOGeneric(colaborador, DTOColaboradorRes.class);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each error carrying the
     * person's name. They are: a dismissal date is set (001), ativo is not SIM (002), the
     * TipoColaborador identifier is not 1, 2 or 7 (003), and the company differs from the given
     * one (004). Example: an active type-2 collaborator with no dismissal date but in another
     * company fails only at 004.
     */
    private void validColaborador(Colaborador colaborador, Empresa empresa) {
        if (isNotNull(colaborador.getDataDemissao())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.001", new String[]{colaborador.getPessoa().getNome()}));
        } else if (!isEquals(colaborador.getAtivo(), EnumConstantsMentorSimNao.SIM.getEnumId())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.002", new String[]{colaborador.getPessoa().getNome()}));
        } else {
            Object[] tipoColaboradoresNecessarios = {1L, 2L, 7L};

            if (!ToolMethods.containsInArray(tipoColaboradoresNecessarios, colaborador.getTipoColaborador().getIdentificador())) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.003", new String[]{colaborador.getPessoa().getNome()}));
            } else if (!isEquals(colaborador.getEmpresa(), empresa)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.004", new String[]{colaborador.getPessoa().getNome()}));
            }
        }
    }

    /**
     * Builds one unsaved ItemTerminoTrabalhadorSemVinculo for each TipoCalculoEvento loaded from
     * ids, each holding a new EventoColaborador for the collaborator. The items get no parent
     * here; beforeSaveEntity sets it when the record is saved.
     */
    public List<DTOItemTerminoTrabalhadorSemVinculo> buscarEventosTerminoContrato(Long[] ids, Long idColaborador, Long dataTermino) throws ExceptionObjNotFound {
        List<TipoCalculoEvento> listTipoCalculoEvento = serviceTipoCalculoEventoImpl.gets(ids);

        Colaborador colaborador = serviceColaboradorImpl.getOrThrow(idColaborador);

        List<ItemTerminoTrabalhadorSemVinculo> itemTerminoTrabalhadorSemVinculo =
                listTipoCalculoEvento
                        .stream()
                        .map(i -> {
                            // dataTermino is in epoch milliseconds and must be non-null, because
                            // new Date unboxes it; the same instant is passed as both date
                            // arguments.
                            EventoColaborador evento = compEventoColaboradorBase.criarEventoColaborador(i, colaborador, new Date(dataTermino), new Date(dataTermino));

                            ItemTerminoTrabalhadorSemVinculo item = new ItemTerminoTrabalhadorSemVinculo();
                            item.setEventoColaborador(evento);
                            item.setInformarValor(EnumConstantsMentorSimNao.SIM.getEnumId());

                            return item;
                        }).collect(Collectors.toList());

        return buildToDTOGeneric(itemTerminoTrabalhadorSemVinculo, DTOItemTerminoTrabalhadorSemVinculo.class);
    }

    /**
     * Validation runs before buildToEntity, so incomplete input fails before any conversion or
     * calculation. The helper computes the taxes with the given EmpresaRh, and the returned entity
     * is converted back to a DTO.
     */
    public DTOTerminoTrabalhadorSemVinculo calcularTerminoContratoTsv(DTOTerminoTrabalhadorSemVinculo input, EmpresaRh empresaRh) {
        validCalcularTerminoContratoTsv(input);

        TerminoTrabalhadorSemVinculo dto = helperTerminoTrabalhadorSemVinculo.calcularImpostoTerminoContratoTsv(buildToEntity(input), empresaRh);

        return buildToDTOGeneric(dto, DTOTerminoTrabalhadorSemVinculo.class);
    }

    /**
     * Only the first missing element is reported, checked in this order: items, collaborator
     * identifier, end date, payment date. For example, input lacking both items and end date
     * yields 005.
     */
    private void validCalcularTerminoContratoTsv(DTOTerminoTrabalhadorSemVinculo input) {
        if (!isWithData(input.getItensTerminoTsv())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.005"));
        } else if (isNull(input.getColaboradorIdentificador())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.006"));
        } else if (isNull(input.getDataTermino())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.007"));
        } else if (isNull(input.getDataPagamento())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.008"));
        }
    }

    /**
     * Delegates directly to the DAO query that filters records by payment date and company.
     */
    public List<TerminoTrabalhadorSemVinculo> findTerminoTrabalhadorSemVinculoPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        return getGenericDao().findTerminoTrabalhadorSemVinculoPorDataPagamentoEmpresa(dataPagamento, empresa);
    }
}
