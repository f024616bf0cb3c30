/*
 * Checks and prepares period closings (FechamentoPeriodo) that are tied to a company INSS
 * calculation. For an active closing, valid rejects it when the payroll month still has rescisions
 * or vacation items that are not integrated, and beforeSaveEntity closes any payroll sheets still
 * open for each opening period of the calculation. For an inactive closing, valid rejects it while
 * remittances reference it, and beforeSaveEntity copies the opening periods into the exclusion log
 * and detaches the calculation. getCalculoInssEmpresa returns a calculation as a DTO only while no
 * closing is bound to it.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoperiodo;

import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.CalculoInssAberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementor.model.vo.ItemMovimentoFerias;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoFechamentoPeriodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.ServiceCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.itemmovimentoferias.ServiceItemMovimentoFeriasImpl;
import com.fenrevio.basementorservice.service.impl.itemmovimentofolha.ServiceItemMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.remessafolhafechamentoperiodo.ServiceRemessaFolhaFechamentoPeriodoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.touchvomodel.vo.calculoinssempresa.web.DTOCalculoInssEmpresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFechamentoPeriodoImpl extends ServiceGenericEntityImpl<FechamentoPeriodo, Long, DaoFechamentoPeriodoImpl> implements ValidExtraData<FechamentoPeriodo> {

    /**
     * Collaborators set by the constructor; the methods below use them to reach vacation items,
     * remittances, payroll sheets and INSS calculations.
     */
    ServiceItemMovimentoFeriasImpl serviceItemMovimentoFeriasImpl;
    ServiceRemessaFolhaFechamentoPeriodoImpl serviceRemessaFolhaFechamentoPeriodoImpl;
    ServiceItemMovimentoFolhaImpl serviceItemMovimentoFolhaImpl;
    ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl;
    ServiceCalculoInssEmpresaImpl serviceCalculoInssEmpresaImpl;

    @Autowired
    public ServiceFechamentoPeriodoImpl(
            DaoFechamentoPeriodoImpl dao,
            ServiceItemMovimentoFeriasImpl serviceItemMovimentoFeriasImpl,
            ServiceRemessaFolhaFechamentoPeriodoImpl serviceRemessaFolhaFechamentoPeriodoImpl,
            ServiceItemMovimentoFolhaImpl serviceItemMovimentoFolhaImpl,
            ServiceMovimentoFolhaImpl serviceMovimentoFolhaImpl,
            ServiceCalculoInssEmpresaImpl serviceCalculoInssEmpresaImpl
    ) {
        super(dao);
        this.serviceItemMovimentoFeriasImpl = serviceItemMovimentoFeriasImpl;
        this.serviceRemessaFolhaFechamentoPeriodoImpl = serviceRemessaFolhaFechamentoPeriodoImpl;
        this.serviceItemMovimentoFolhaImpl = serviceItemMovimentoFolhaImpl;
        this.serviceMovimentoFolhaImpl = serviceMovimentoFolhaImpl;
        this.serviceCalculoInssEmpresaImpl = serviceCalculoInssEmpresaImpl;
    }

    /**
     * Delegates to the DAO for the company's rescisions between the two dates that are not yet
     * integrated; valid passes the month bounds of the payroll period.
     */
    public List<Recisao> finfRecisoesNaoIntegradas(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getGenericDao().findRecisoesNaoIntegradas(dataInicial, dataFinal, empresa);
    }

    /**
     * getCalculoInssEmpresa treats a non-null result as meaning the calculation already has a
     * closing.
     */
    public FechamentoPeriodo getFechamentoByCalculoInss(CalculoInssEmpresa calculo) {
        return getDao().getFechamentoByCalculoInss(calculo);
    }

    /**
     * The lookup uses the calculation's identifier, so calculo itself must not be null.
     */
    public List<FechamentoPeriodo> getFechamentosPeriodosByCalculoInss(CalculoInssEmpresa calculo) {
        return getGenericDao().getFechamentosPeriodosByCalculoInss(calculo.getIdentificador());
    }

    @Override
    public FechamentoPeriodo beforeSaveEntity(FechamentoPeriodo vo) {
        // Active closing: the exclusion log is dropped, and for every opening period of the
        // calculation the payroll sheets are closed only when the lookup finds some still open.
        if (ToolMethods.isAffirmative(vo.getAtivo())) {
            vo.setLogExclusaoFechamentoPeriodo(null);
            for (CalculoInssAberturaPeriodo c : vo.getCalculoInss().getAberturasPeriodo()) {
                if (isWithData(serviceItemMovimentoFolhaImpl.getFolhasAbertasByAberturaPeriodo(c.getAberturaPeriodo().getIdentificador()))) {
                    serviceMovimentoFolhaImpl.fecharFolhasPagamento(c.getAberturaPeriodo().getIdentificador());
                }
            }
        } else {
            // The opening periods are joined with commas from their toString values, e.g. two
            // openings give "A,B". This must run before setCalculoInss(null), which cuts the path
            // to them. The exclusion log must already be set, or setAbertura throws a
            // NullPointerException.
            String descricaoAbertura = vo.getCalculoInss().getAberturasPeriodo().stream().map(a -> a.getAberturaPeriodo().toString()).collect(Collectors.joining(","));
            vo.getLogExclusaoFechamentoPeriodo().setAbertura(descricaoAbertura);
            vo.setCalculoInss(null);
        }
        return vo;
    }

    public DTOCalculoInssEmpresa getCalculoInssEmpresa(Long idCalculoInssEmpresa) throws ExceptionObjNotFound {
        // getOrThrow raises ExceptionObjNotFound for an unknown id; a calculation that already has
        // a closing is refused with code E.ERP.1098.006.
        CalculoInssEmpresa calculoInssEmpresa = serviceCalculoInssEmpresaImpl.getOrThrow(idCalculoInssEmpresa);
        if (isNotNull(getFechamentoByCalculoInss(calculoInssEmpresa))) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1098.006"));
        }
        return buildToDTOGeneric(calculoInssEmpresa, DTOCalculoInssEmpresa.class);
    }

    @Override
    public void valid(ValidGenericEntitiesImpl<FechamentoPeriodo> validador, FechamentoPeriodo vo) {
        if (ToolMethods.isAffirmative(vo.getAtivo())) {
            // Rescisions and vacations are searched across the whole month of the payroll period
            // as ToolDate gives it, e.g. a period in March spans its first through last day.
            Date periodoFolha = vo.getCalculoInss().getPeriodoFolha();
            Date dataInicial = ToolDate.getDateFirstMonthDay(periodoFolha);
            Date dataFinal = ToolDate.getDateLastMonthDay(periodoFolha);

            List<Recisao> recisoesNaoIntegradas = new ArrayList<>();
            List<ItemMovimentoFerias> feriasNaoIntegradas = new ArrayList<>();

            // Both lists stay empty unless the calculation type's payroll kind is the regular
            // payroll calculation, so other calculation types pass this check.
            if (isNotNull(vo.getCalculoInss().getTipoCalculo()) && isEquals(vo.getCalculoInss().getTipoCalculo().getTipoFolha(), EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                recisoesNaoIntegradas = finfRecisoesNaoIntegradas(dataInicial, dataFinal, vo.getEmpresa());
                feriasNaoIntegradas = serviceItemMovimentoFeriasImpl.findFeriasNaoIntegradas(dataInicial, dataFinal, vo.getEmpresa());
            }
            if (isWithData(recisoesNaoIntegradas)) {
                // Each pending rescision becomes one message with its id and employee name, and
                // the messages are joined with "|" into a single error, e.g. two rescisions give
                // "m1|m2".
                String aux = recisoesNaoIntegradas.stream().map(r -> MessagesBaseMentor.getMsg("E.ERP.1098.002", new Object[]{r.getIdentificador(), r.getColaborador().getPessoa().getNome()})).collect(Collectors.joining("|"));
                validador.addError(new ValidMessages.Code("V.ERP.1098.005", aux), vo);
            }
            if (isWithData(feriasNaoIntegradas)) {
                // Follows the same pattern for vacation items, using the vacation id and the
                // employee reached through the item's event.
                String aux = feriasNaoIntegradas.stream().map(f -> MessagesBaseMentor.getMsg("E.ERP.1098.003", new Object[]{f.getFerias().getIdentificador(), f.getEventoColaborador().getColaborador().getPessoa().getNome()})).collect(Collectors.joining("|"));
                validador.addError(new ValidMessages.Code("V.ERP.1098.006", aux), vo);
            }
        } else {
            // Inactive closing: it is refused while any payroll remittance still references this
            // closing's identifier.
            if (isWithData(serviceRemessaFolhaFechamentoPeriodoImpl.getRemessaFolhaFechamentoPeriodoByFechamentoPeriodo(vo.getIdentificador()))) {
                validador.addError(new ValidMessages.Code("V.ERP.1098.007", new Object[]{vo}), vo);
            }
        }
    }
}
