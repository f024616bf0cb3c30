/*
 * Manages collaborators' salary accounts, wrapping the DAO queries and enforcing account rules
 * through the generic save and delete hooks. Before a save it checks the person's stored active
 * and preferred accounts. After a preferred account is saved, it clears the flag on the person's
 * other preferred accounts, so the single-row preferred lookup keeps finding one. Deleting an
 * active preferred account is refused. novaContaSalario prepares an unsaved default account as a
 * DTO for the caller to fill in.
 */
package com.fenrevio.basementorservice.service.impl.contasalariocolaborador;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoContaColaborador;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ContaSalarioColaborador;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoContaSalarioColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.touchvomodel.vo.contasalariocolaborador.web.DTOContaSalarioColaborador;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceContaSalarioColaboradorImpl extends ServiceGenericEntityImpl<ContaSalarioColaborador, Long, DaoContaSalarioColaboradorImpl> {

    @Autowired
    private ServicePessoaImpl servicePessoa;

    @Autowired
    public ServiceContaSalarioColaboradorImpl(DaoContaSalarioColaboradorImpl genericDao) {
        super(genericDao);
    }

    /**
     * Reads the stored accounts before the save. Example: a person whose only preferred account is
     * A; saving A with preferencial NAO matches the second branch and fails with .003, while
     * saving a new account B with NAO passes because a preferred account exists.
     */
    @Override
    public ContaSalarioColaborador beforeSaveEntity(ContaSalarioColaborador entity) {
        // The person must keep at least one active account and exactly one preferred account
        if (!isWithData(findContasAtivasPessoa(entity.getPessoa())) && !isEquals(entity.getAtivo(), EnumConstStatusObjeto.ATIVO.getValue())) {
            // Reached only when the person has no stored active account and the entity does not
            // have the active status.
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.1246.002"));
        }
        ContaSalarioColaborador contaPreferencial = findContaPreferencialPessoa(entity.getPessoa());
        if ((isNull(contaPreferencial) && !isEquals(entity.getPreferencial(), EnumConstantsMentorSimNao.SIM.getValue()))
                || (isEquals(entity, contaPreferencial) && !isEquals(entity.getPreferencial(), EnumConstantsMentorSimNao.SIM.getValue()))) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.1246.003"));
        }
        return entity;
    }

    @Override
    public ContaSalarioColaborador beforeDeleteEntity(ContaSalarioColaborador entity) {
        // Only an account flagged both preferred and active is blocked; an inactive or
        // non-preferred one can be deleted.
        if (isAffimative(entity.getPreferencial()) && isAffimative(entity.getAtivo())) {
            throw new ExceptionRuntimeBase("E.ERP.1246.004");
        }
        return entity;
    }

    public List<ContaSalarioColaborador> findContasPessoa(Long idPessoa) {
        return getGenericDao().findContasPessoa(idPessoa);
    }

    public List<ContaSalarioColaborador> findContasAtivasPessoa(Pessoa pessoa) {
        return getGenericDao().findContasAtivasPessoa(pessoa);
    }

    public List<ContaSalarioColaborador> findContasPreferenciaisPessoa(Pessoa pessoa) {
        return getGenericDao().findContasPreferenciaisPessoa(pessoa);
    }

    public ContaSalarioColaborador findContaPreferencialPessoa(Pessoa pessoa) {
        return getGenericDao().findContaPreferencialPessoa(pessoa);
    }

    public List<DTOContaSalarioColaborador> findContasPessoaDTO(Long idPessoa) {
        return buildToDTO(getGenericDao().findContasPessoa(idPessoa),
                DTOContaSalarioColaborador.class);
    }

    /**
     * The account is built but not saved: active, checking-account type and not preferred, so
     * saving it as a person's first account fails the preferred check unless the flag is changed.
     */
    public DTOContaSalarioColaborador novaContaSalario(Long idPessoa) throws ExceptionObjNotFound {
        ContaSalarioColaborador vo = new ContaSalarioColaborador();
        // getOrThrow loads the person by id; its declared ExceptionObjNotFound propagates to the
        // caller.
        vo.setPessoa(servicePessoa.getOrThrow(idPessoa));
        vo.setDataCadastro(new Date());
        vo.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        vo.setTipoConta(EnumConstTipoContaColaborador.CONTA_CORRENTE.getEnumId());
        vo.setPreferencial(EnumConstantsMentorSimNao.NAO.getValue());
        return buildToDTO(vo, DTOContaSalarioColaborador.class);
    }


    @Override
    public ContaSalarioColaborador afterSaveEntity(ContaSalarioColaborador entity) {
        // A newly preferred account clears the flag on the person's other accounts
        if (isAffimative(entity.getPreferencial())) {
            // Runs after the save, so the list can include the saved entity itself, which the
            // isEquals check skips; each other account is saved with NAO.
            List<ContaSalarioColaborador> contas = findContasPreferenciaisPessoa(entity.getPessoa());
            for (ContaSalarioColaborador c : contas) {
                if (!isEquals(c, entity)) {
                    c.setPreferencial(EnumConstantsMentorSimNao.NAO.getValue());
                    saveOrUpdateOnly(c);
                }
            }
        }
        return entity;
    }
}
