/*
 * Builds the per-employee rows for two DIRF apportionment screens, one for the health plan and one
 * for pensao. Each search reads payroll item rows as maps keyed valor, idColaborador,
 * nomeColaborador and numeroRegistro, and turns each row into a DTO. It then loads that employee's
 * dependants, narrows them with HelperColaborador for the period, and attaches one zero-valued
 * entry per dependant. The class carries no Spring annotation, so its creator supplies the four
 * collaborators, which stay fixed in final fields.
 */
package com.fenrevio.basementorservice.service.impl.rateiovaloresdirf;

import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementor.model.vo.DeParaTipoEventoDirf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.colaboradordependente.ServiceColaboradorDependenteImpl;
import com.fenrevio.basementorservice.service.impl.deparatipoeventodirf.ServiceDeParaTipoEventoDirfImpl;
import com.fenrevio.basementorservice.service.impl.itemmovimentofolha.ServiceItemMovimentoFolhaImpl;
import com.fenrevio.touchvomodel.vo.cadastrorateiopensaoalimenticia.web.DTOCadastroRateioPensaoAlimenticia;
import com.fenrevio.touchvomodel.vo.cadastrorateiovalorplanosaude.web.DTOCadastroRateioValorPlanoSaude;
import com.fenrevio.touchvomodel.vo.itemcadastrodependenteplanosaude.web.DTOItemCadastroDependentePlanoSaude;
import com.fenrevio.touchvomodel.vo.itemcadastrorateiopensaoalimenticia.web.DTOItemCadastroRateioPensaoAlimenticia;
import com.fenrevio.touchvomodel.vo.itemcadastrorateiovalorplanosaude.web.DTOItemCadastroRateioValorPlanoSaude;
import com.fenrevio.touchvomodel.vo.itemrateiobeneficiariopensao.web.DTOItemRateioBeneficiarioPensao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class AuxRateioValoresDirfImpl extends BaseMethods {

    final ServiceDeParaTipoEventoDirfImpl serviceDeParaTipoEventoDirfImpl;
    final ServiceItemMovimentoFolhaImpl serviceItemMovimentoFolhaImpl;
    final ServiceColaboradorDependenteImpl serviceColaboradorDependenteImpl;
    final HelperColaborador helperColab;

    public AuxRateioValoresDirfImpl(ServiceDeParaTipoEventoDirfImpl serviceDeParaTipoEventoDirfImpl, ServiceItemMovimentoFolhaImpl serviceItemMovimentoFolhaImpl, ServiceColaboradorDependenteImpl serviceColaboradorDependenteImpl, HelperColaborador helperColab) {
        this.serviceDeParaTipoEventoDirfImpl = serviceDeParaTipoEventoDirfImpl;
        this.serviceItemMovimentoFolhaImpl = serviceItemMovimentoFolhaImpl;
        this.serviceColaboradorDependenteImpl = serviceColaboradorDependenteImpl;
        this.helperColab = helperColab;
    }


    /**
     * Fails with error code E.ERP.1107.006 when no DeParaTipoEventoDirf links the event to "PSE",
     * before any payroll query runs. Rows are then selected by event, company id and period, and
     * their map values must be Double, Long and String as cast. The row's valor fills both the
     * total and the holder's share. For example, valor 250.0 gives a total of 250.0, a holder
     * share of 250.0 and 0.0 for each dependant, so the shares start out summing to the total.
     */
    public List<DTOItemCadastroRateioValorPlanoSaude> buscarColaboradoresPlanoSaude(DTOCadastroRateioValorPlanoSaude dto, Date periodo, Empresa empresa) {
        List<DeParaTipoEventoDirf> deParaTipoEventoDirf = serviceDeParaTipoEventoDirfImpl.getDeParaTipoEventoDirfByEventAndCodigoTipoEventoDirf(dto.getEventoPlanoSaudeIdentificador(),"PSE");
        if (!isWithData(deParaTipoEventoDirf)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1107.006"));
        }
        List<HashMap> colaboradores = serviceItemMovimentoFolhaImpl.getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndEmpresa(dto.getEventoPlanoSaudeIdentificador(), empresa.getIdentificador(), periodo);
        return colaboradores.stream().map(i -> {
            DTOItemCadastroRateioValorPlanoSaude item = new DTOItemCadastroRateioValorPlanoSaude();
            item.setValorTotalDescontoPlanoSaude((Double) i.get("valor"));
            item.setColaboradorIdentificador((Long) i.get("idColaborador"));
            item.setColaborador((String) i.get("nomeColaborador"));
            item.setNumeroRegistro((String) i.get("numeroRegistro"));
            item.setValorPlanoSaudeTitular((Double)i.get("valor"));
            // Dependants are fetched once per payroll row, which means one extra lookup per
            // employee.
            item.setItensDepentendes(this.getDependentePlanoSaude((Long)i.get("idColaborador"), periodo));
            return item;
        }).collect(Collectors.toList());
    }

    /**
     * Loads every dependant of the employee and keeps those that getDependentesPlanoSaude accepts
     * for the period. Each one is mapped to an id, a name and a 0.0 value. An employee with no
     * qualifying dependant gets an empty list.
     */
    public List<DTOItemCadastroDependentePlanoSaude> getDependentePlanoSaude(Long idColaborador, Date periodo) {
        List<ColaboradorDependente> deps = serviceColaboradorDependenteImpl.getDependentes(idColaborador);
        deps = helperColab.getDependentesPlanoSaude(deps, periodo);
        return deps.stream().map(i -> {
            DTOItemCadastroDependentePlanoSaude item = new DTOItemCadastroDependentePlanoSaude();
            item.setDependenteIdentificador(i.getIdentificador());
            item.setDependente(i.getNomeDependente());
            item.setValorPlanoDependente(0.0);
            return item;
        }).collect(Collectors.toList());
    }


    /**
     * Unlike the health-plan search, no DeParaTipoEventoDirf check is made, and rows are selected
     * by event, payroll calculation type and period instead of company. An employee with no
     * qualifying beneficiary maps to null and is dropped by the filter. For example, three payroll
     * rows where one employee has none give two items.
     */
    public List<DTOItemCadastroRateioPensaoAlimenticia> buscarColaboradoresPensao(DTOCadastroRateioPensaoAlimenticia dto, Date periodo) {
        List<HashMap> colaboradores = serviceItemMovimentoFolhaImpl.getItemMovimentoFolhaByAberturaPeriodoDataFinalAndTipoCalculoEventoAndTipoCalculo(dto.getEventoPensaoIdentificador(), dto.getTipoCalculoFolhaIdentificador(), periodo);
        return colaboradores.stream().map(i -> {
            // Beneficiaries are loaded first so that an employee without any can be skipped before
            // the DTO is built.
            List<DTOItemRateioBeneficiarioPensao> beneficiarioPensaoAlimenticia = getBeneficiarios((Long) i.get("idColaborador"), periodo);
            if (!isWithData(beneficiarioPensaoAlimenticia)) {
                return null;
            }
            DTOItemCadastroRateioPensaoAlimenticia item = new DTOItemCadastroRateioPensaoAlimenticia();
            item.setColaboradorIdentificador((Long) i.get("idColaborador"));
            item.setColaborador((String) i.get("nomeColaborador"));
            item.setNumeroRegistro((String) i.get("numeroRegistro"));
            item.setValorTotalPensao((Double) i.get("valor"));
            item.setRateioBeneficiario(beneficiarioPensaoAlimenticia);
            return item;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Follows the same pattern as getDependentePlanoSaude, but narrows the dependants with
     * getDependentesPensao, and each beneficiary starts with a pension value of 0.0.
     */
    private List<DTOItemRateioBeneficiarioPensao> getBeneficiarios(Long idColaborador, Date periodo) {
        List<ColaboradorDependente> deps = serviceColaboradorDependenteImpl.getDependentes(idColaborador);
        deps = helperColab.getDependentesPensao(deps, periodo);
        return deps.stream().map(i -> {
            DTOItemRateioBeneficiarioPensao item = new DTOItemRateioBeneficiarioPensao();
            item.setBeneficiarioPensaoIdentificador(i.getIdentificador());
            item.setBeneficiarioPensao(i.getNomeDependente());
            item.setValorPensao(0.0);
            return item;
        }).collect(Collectors.toList());
    }

}
