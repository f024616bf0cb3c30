/*
 * Keeps a person's bank accounts consistent. Before a save it checks that the person keeps at
 * least one active account and a preferred one, and it refines the bank key text. After a save, it
 * demotes every other preferred account of the person when the saved account is preferred.
 * Deleting an account that is both active and preferred is refused. The remaining methods look up
 * accounts by person, return them as DTOs, or build an unsaved default account.
 */
package com.fenrevio.basementorservice.service.impl.contasalariocolaborador;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoContaColaborador;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ContaBancariaPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoContaBancariaPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompConsultaPessoa;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.contasalariocolaborador.web.DTOContaSalarioColaborador;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceContaBancariaPessoaImpl
        extends ServiceGenericEntityImpl
        <ContaBancariaPessoa, Long, DaoContaBancariaPessoaImpl> {

    @Autowired
    private ServicePessoaImpl servicePessoa;

    @Autowired
    private SCompConsultaPessoa sCompConsultaPessoa;

    @Autowired
    public ServiceContaBancariaPessoaImpl(DaoContaBancariaPessoaImpl genericDao) {
        super(genericDao);
    }

    @Override
    public ContaBancariaPessoa beforeSaveEntity(ContaBancariaPessoa entity) {
        // When the person has no active account, the account being saved must itself be active.
        // Otherwise the save fails with E.ERP.1246.002.
        if (!this.isWithData(this.findContasAtivasPessoa(entity.getPessoa()))) {
            if (!this.isEquals(entity.getAtivo(), EnumConstStatusObjeto.ATIVO.getValue())) {
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.1246.002"));
            }
        }

        // With no preferred account on record, the account being saved must be preferred. If it
        // equals the current preferred account, it may not be switched to non-preferred. Both
        // cases fail with E.ERP.1246.003. Another account may still be saved as non-preferred.
        ContaBancariaPessoa contaPreferencial = this.findContaPreferencialPessoa(entity.getPessoa());
        if (this.isNull(contaPreferencial)) {
            if (!this.isEquals(entity.getPreferencial(), EnumConstantsMentorSimNao.SIM.getValue())) {
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.1246.003"));
            }
        } else {
            if (this.isEquals(entity, contaPreferencial) && !this.isEquals(entity.getPreferencial(), EnumConstantsMentorSimNao.SIM.getValue())) {
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.1246.003"));
            }
        }

        // The bank key is refined only when it holds text, so null or empty keys are kept as
        // given.
        if (isStrWithData(entity.getChaveBancaria())) {
            entity.setChaveBancaria(ToolString.refina(entity.getChaveBancaria()));
        }
        return entity;
    }

    @Override
    public ContaBancariaPessoa beforeDeleteEntity(ContaBancariaPessoa entity) {
        // Only the combination of preferred and active blocks deletion. An inactive preferred
        // account, or an active non-preferred one, can be deleted.
        if (this.isAffimative(entity.getPreferencial()) && this.isAffimative(entity.getAtivo())) {
            throw new ExceptionRuntimeBase("E.ERP.1246.004");
        }
        return entity;
    }

    public List<ContaBancariaPessoa> findContasPessoa(Long idPessoa) {
        return getGenericDao().findContasPessoa(idPessoa);
    }

    public List<ContaBancariaPessoa> findContasAtivasPessoa(Pessoa pessoa) {
        return getGenericDao().findContasAtivasPessoa(pessoa);
    }

    public List<ContaBancariaPessoa> findContasPreferenciaisPessoa(Pessoa pessoa) {
        return getGenericDao().findContasPreferenciaisPessoa(pessoa);
    }

    public ContaBancariaPessoa findContaPreferencialPessoa(Pessoa pessoa) {
        return getGenericDao().findContaPreferencialPessoa(pessoa);
    }

    public List<DTOContaSalarioColaborador> findContasPessoaDTO(Long idPessoa) {
        return this.buildToDTO(this.getGenericDao().findContasPessoa(idPessoa),
                DTOContaSalarioColaborador.class);
    }

    /**
     * First resolves the person by the given type and id, which can throw ExceptionObjNotFound.
     * The accounts are then read by the resolved person's identifier, not by the raw idPessoa.
     */
    public List<DTOContaSalarioColaborador> findContasPessoaDTO(Short tipoPessoa, Long idPessoa) throws ExceptionObjNotFound {
        Pessoa pessoa = this.sCompConsultaPessoa.pesquisarPessoaByTipoPessoa(idPessoa, EnumConstPessoa.get(tipoPessoa));
        return this.buildToDTO(this.getGenericDao().findContasPessoa(pessoa.getIdentificador()),
                DTOContaSalarioColaborador.class);
    }

    /**
     * Builds an unsaved template: the current date, active, checking-account type and not
     * preferred. getOrThrow fails when the person does not exist.
     */
    public DTOContaSalarioColaborador novaContaSalario(Long idPessoa) throws ExceptionObjNotFound {
        ContaBancariaPessoa vo = new ContaBancariaPessoa();
        vo.setPessoa(servicePessoa.getOrThrow(idPessoa));
        vo.setDataCadastro(new Date());
        vo.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        vo.setTipoConta(EnumConstTipoContaColaborador.CONTA_CORRENTE.getEnumId());
        vo.setPreferencial(EnumConstantsMentorSimNao.NAO.getValue());

        return this.buildToDTO(vo, DTOContaSalarioColaborador.class);
    }

    @Override
    public ContaBancariaPessoa afterSaveEntity(ContaBancariaPessoa entity) {
        // When the saved account is preferred, each other account found as preferred for the
        // person is set to non-preferred and stored with saveOrUpdateOnly, so only the one just
        // saved keeps the flag.
        if (this.isAffimative(entity.getPreferencial())) {
            List<ContaBancariaPessoa> contas = this.findContasPreferenciaisPessoa(entity.getPessoa());
            for (ContaBancariaPessoa c : contas) {
                if (!this.isEquals(c, entity)) {
                    c.setPreferencial(EnumConstantsMentorSimNao.NAO.getValue());
                    this.saveOrUpdateOnly(c);
                }
            }
        }
        return entity;
    }
}
