/*
 * Spring service for employee salary-history records that mostly hands queries straight to
 * DaoColaboradorSalarioImpl, passing the employee, company and period through unchanged. Lookups
 * return entities, except the per-employee listing, which is converted to DTOs before returning.
 * Creating an admission salary entry takes three steps in order: look up the admission change type
 * through ServiceTipoAlteracaoSalarialImpl, build the record with HelperColaboradorSalario, then
 * persist it through the inherited saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.colaboradorsalario;

import com.fenrevio.basementor.constants.enums.tipoalteracaosalarial.EnumConstTipoAlteracaoSalarial;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorservice.dao.impl.DaoColaboradorSalarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipoalteracaosalarial.ServiceTipoAlteracaoSalarialImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceColaboradorSalario;
import com.fenrevio.touchvomodel.vo.colaboradorsalario.web.DTOColaboradorSalario;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColaboradorSalarioImpl extends ServiceGenericEntityImpl<ColaboradorSalario, Long, DaoColaboradorSalarioImpl>
        implements ServiceColaboradorSalario {

    HelperColaboradorSalario helperColaboradorSalario;
    ServiceTipoAlteracaoSalarialImpl serviceTipoAlteracaoSalarialImpl;

    @Autowired
    public ServiceColaboradorSalarioImpl(DaoColaboradorSalarioImpl genericDao, HelperColaboradorSalario helperColaboradorSalario, ServiceTipoAlteracaoSalarialImpl serviceTipoAlteracaoSalarialImpl) {
        super(genericDao);
        this.helperColaboradorSalario = helperColaboradorSalario;
        this.serviceTipoAlteracaoSalarialImpl = serviceTipoAlteracaoSalarialImpl;
    }

    /**
     * Highest salary value the DAO finds for the employee in the given period; the period
     * filtering is done entirely by the DAO query.
     */
    @Override
    public Double getMaiorVrSalarioColaboradorNoPeriodo(Colaborador c, Date periodo) {
        return getGenericDao().getMaiorVrSalarioColaboradorNoPeriodo(c, periodo);
    }

    /**
     * Function the employee held in the given period, as resolved by the DAO.
     */
    @Override
    public Funcao findFuncaoColaboradorNoPeriodo(Colaborador c, Date periodo) {
        return getGenericDao().findFuncaoColaboradorNoPeriodo(c, periodo);
    }

    public Double findVrSalarioMaiorColaboradorSalarioNoPeriodo(Colaborador colaborador, Date periodo) {
        return getGenericDao().findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodo);
    }

    public List<ColaboradorSalario> getColaboradores(List<TipoColaborador> tipos, Empresa empresa, Date periodo) {
        return getGenericDao().getColaboradores(tipos, empresa, periodo);
    }

    public List<ColaboradorSalario> getColaboradoresColaboradores(List<Colaborador> colaboradores, Empresa empresa, Date periodo) {
        return getGenericDao().getColaboradoresColaboradores(colaboradores, empresa, periodo);
    }

    /**
     * Loads every salary record for the employee id and maps each entity to DTOColaboradorSalario
     * with the inherited generic converter, so callers never receive entities here.
     */
    public List<DTOColaboradorSalario> getColaboradorSalarioPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getColaboradorSalarioPorColaborador(idColaborador), DTOColaboradorSalario.class);
    }

    /**
     * The change type is fetched by id, converting the ADMISSAO constant's value to Long. The
     * record therefore always carries the admission type, with period set to the admission date by
     * the helper. It is then saved in the same call.
     */
    public void createColaboradorSalario(Colaborador colaborador, Double valorSalario) {
        ColaboradorSalario colaboradorSalario = helperColaboradorSalario.createColaboradorSalario(
                colaborador, valorSalario, serviceTipoAlteracaoSalarialImpl.get(Long.valueOf(EnumConstTipoAlteracaoSalarial.ADMISSAO.getValue()))
        );
        this.saveOrUpdate(colaboradorSalario);
    }

    /**
     * Bulk delete of all salary records for one employee id, done by the DAO without loading them
     * first.
     */
    public void deleteColaboradorSalarioPorColaborador(Long idColaborador) {
        getGenericDao().deleteColaboradorSalarioPorColaborador(idColaborador);
    }
}
