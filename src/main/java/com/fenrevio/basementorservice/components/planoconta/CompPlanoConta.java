/*
 * Creates per-person accounts in the chart of accounts (PlanoConta) for each kind of business
 * party and links them to that person's GeracaoContaPessoa record. Each path reads the company's
 * OpcoesContabeis from sharedData and takes a configured parent account from it. It then asks
 * ServicePlanoContaImpl for a new child account named after the person (most paths also pass the
 * CNPJ) and stores the result in one slot of the record: asset, liability, advance asset, advance
 * liability or cooperado. Type-specific overloads only reject a null party and pass its Pessoa on
 * to a shared core method. The findPlanoContaAnalitico variants create nothing; they check that an
 * existing account is active and analytic, then set it as the client's asset account.
 */
package com.fenrevio.basementorservice.components.planoconta;

import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OutroCredor;
import com.fenrevio.basementor.model.vo.OutroDevedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.planoconta.HelperPlanoConta;
import com.fenrevio.basementorservice.service.impl.geracaocontapessoa.ServiceGeracaoContaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; all collaborators are field-injected, so the class must be obtained from the Spring
 * context rather than constructed directly.
 */
@Component
public class CompPlanoConta extends BaseMethods {

    /**
     * Creates child accounts under a configured parent (getNewPlanoConta), looks accounts up by
     * reduced code, and persists them.
     */
    @Autowired
    private ServicePlanoContaImpl servicePlanoConta;
    /**
     * Persists GeracaoContaPessoa records, the per-person holder of the generated account slots.
     */
    @Autowired
    private ServiceGeracaoContaPessoaImpl serviceContasPessoa;
    /**
     * Supplies the accounting options of the company passed in; every generating path reads its
     * parent account from the OpcoesContabeisGerContaPessoa part of these options.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    /**
     * Used by the findPlanoContaAnalitico methods for the analytic check; getPlanoContaCooperado
     * fetches the helper through Context instead.
     */
    @Autowired
    private HelperPlanoConta helperPC;

    /**
     * Returns the cooperado account already stored on the person's record if there is one.
     * Otherwise it uses the configured cooperado account: directly when it is analytic, or as the
     * parent of a new account named after the person. Failures here throw the runtime
     * ExceptionValidacaoDadosRuntime, not the checked ExceptionInvalidData used by the rest of the
     * class.
     */
    public PlanoConta getPlanoContaCooperado(Cooperado cooperado, Empresa empresa) {
        OpcoesContabeis opcoesContabeis = sharedData.getOpcoesContabeisGrEmp(empresa);
        // The record is saved here only when it has no identifier yet, so a brand-new record is
        // persisted before any account is attached to it.
        GeracaoContaPessoa gerContaPessoa = build(cooperado.getCliente().getPessoa(), true);
        // This early return means a stored cooperado account is reused even if the company's
        // options are later changed or removed.
        if (gerContaPessoa.getPlanoContaCooperado() != null) {
            return gerContaPessoa.getPlanoContaCooperado();
        }
        // Reached only when no cooperado account is stored; a missing options block is reported
        // with code 1757.009 and the company's toString.
        if (isNull(opcoesContabeis.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("E.ERP.1757.009",
                    new String[]{empresa.toString()}));
        }
        PlanoConta planoConta = opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaCooperado();
        if (planoConta == null) {
            throw new ExceptionValidacaoDadosRuntime(new ExcepCodeDetail("E.ERP.1757.004",
                    new String[]{empresa.toString()}));
        }
        // An analytic configured account can hold postings itself, so it is shared as is. In this
        // branch it is only set on the in-memory record; no save call follows here.
        if (Context.get(HelperPlanoConta.class).isAnalitica(planoConta)) {
            gerContaPessoa.setPlanoContaCooperado(planoConta);
        } else {
            // This overload of getNewPlanoConta receives only the person's name, with no CNPJ,
            // unlike the other generating paths.
            planoConta = servicePlanoConta.getNewPlanoConta(opcoesContabeis.getOpcoesContabeisGerContaPessoa().getPlanoContaCooperado(), cooperado.getCliente().getPessoa().getNome(), empresa);
            gerContaPessoa.setPlanoContaCooperado(planoConta);
            // The saved instance replaces the local reference, so the returned account comes from
            // the persisted record.
            gerContaPessoa = serviceContasPessoa.saveOrUpdate(gerContaPessoa);
        }
        return gerContaPessoa.getPlanoContaCooperado();
    }

    /**
     * The gerar* methods rely on overload resolution. Cliente and TomadorPrestadorRps go to the
     * asset path; Fornecedor and Representante go to the liability path. Each ends with the record
     * flush-saved.
     */
    public GeracaoContaPessoa gerarPlanoContaCliente(Cliente cliente, Empresa empresa) throws ExceptionInvalidData {
        return buildPlanoConta(cliente, empresa);
    }

    public GeracaoContaPessoa gerarPlanoContaTomador(TomadorPrestadorRps tomador, Empresa empresa) throws ExceptionInvalidData {
        return buildPlanoConta(tomador, empresa);
    }

    public GeracaoContaPessoa gerarPlanoContaFornecedor(Fornecedor fornecedor, Empresa empresa) throws ExceptionInvalidData {
        return buildPlanoConta(fornecedor, empresa);
    }

    public GeracaoContaPessoa gerarPlanoContaRepresentante(Representante representante, Empresa empresa) throws ExceptionInvalidData {
        return buildPlanoConta(representante, empresa);
    }

    /**
     * Creates and flush-saves a client-style account for the person, but does not attach it to any
     * GeracaoContaPessoa; the caller must link it. The checks run in a fixed order: options, then
     * parent account, then person. So missing configuration is reported even when pessoa is also
     * null.
     */
    public PlanoConta buildPlanoContaCliente(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{opcoes});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.002", new Object[]{empresa.toString()});
        }
        if (isNull(pessoa)) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        // The parent is read again from the options rather than reusing codPlanoConta; both refer
        // to the same getter result.
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente(),
                pessoa.getNome(),
                pessoa.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{empresa});
        }
        // A flush writes the new account immediately, so the returned instance reflects the
        // persisted state.
        return servicePlanoConta.saveOrUpdateFlush(planoConta);
    }

    /**
     * Same sequence as buildPlanoContaCliente, but uses the supplier parent account and the
     * missing-parent code 1757.007; the result is not linked to a record either.
     */
    public PlanoConta buildPlanoContaFornecedor(Pessoa fornecedor, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaFornecedor();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.007", new Object[]{empresa});
        }
        if (isNull(fornecedor)) {
            throw new ExceptionInvalidData("E.ERP.1758.003");
        }
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                codPlanoConta,
                fornecedor.getNome(),
                fornecedor.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{empresa});
        }
        return servicePlanoConta.saveOrUpdateFlush(planoConta);
    }

    /**
     * Same sequence with the tomador parent account (missing-parent code 1757.010); a null person
     * reuses the supplier code 1758.003.
     */
    public PlanoConta buildPlanoContaTomador(Pessoa tomador, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaTomador();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.010", new Object[]{empresa});
        }
        if (isNull(tomador)) {
            throw new ExceptionInvalidData("E.ERP.1758.003");
        }
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                codPlanoConta,
                tomador.getNome(),
                tomador.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{empresa});
        }
        return servicePlanoConta.saveOrUpdateFlush(planoConta);
    }

    /**
     * buildPlanoContaAntecip has already flush-saved the record. This method returns the instance
     * from that step, not the value returned by the second save.
     */
    public GeracaoContaPessoa gerarPlanoContaClienteAntecip(Cliente cliente, Empresa empresa) throws ExceptionInvalidData {
        GeracaoContaPessoa vo = buildPlanoContaAntecip(cliente, empresa);
        serviceContasPessoa.saveOrUpdate(vo);
        return vo;
    }

    public GeracaoContaPessoa gerarPlanoContaFornecedorAntecip(Fornecedor fornecedor, Empresa empresa) throws ExceptionInvalidData {
        GeracaoContaPessoa vo = buildPlanoContaAntecip(fornecedor, empresa);
        serviceContasPessoa.saveOrUpdate(vo);
        return vo;
    }

    /**
     * Saves only when the record's identifier holds no data, meaning the record is new. An
     * existing record is returned unsaved, whatever is passed as saveIt.
     */
    public GeracaoContaPessoa build(Pessoa pessoa, boolean saveIt) {
        GeracaoContaPessoa ger = build(pessoa);
        if (!ToolMethods.isWithData(ger.getIdentificador())) {
            ger = serviceContasPessoa.saveOrUpdate(ger);
        }
        return ger;
    }

    /**
     * Reuses the person's existing record or creates an empty one. It then sets both sides of the
     * person–record association, so either object reaches the other. Nothing is persisted here,
     * and a null pessoa throws a NullPointerException.
     */
    public GeracaoContaPessoa build(Pessoa pessoa) {
        GeracaoContaPessoa vo = pessoa.getContasPessoa();
        if (isNull(vo)) {
            vo = new GeracaoContaPessoa();
        }
        vo.setPessoa(pessoa);
        pessoa.setContasPessoa(vo);

        return vo;
    }

    /**
     * Liability-path entry for a representative. Each wrapper below has its own null-party error
     * code (1758.003 to 1758.010), then hands the party's Pessoa to buildPlanoContaPassivo.
     */
    public GeracaoContaPessoa buildPlanoConta(Representante representante, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(representante)) {
            throw new ExceptionInvalidData("E.ERP.1758.004");
        }
        return buildPlanoContaPassivo(representante.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(Fornecedor fornecedor, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(fornecedor)) {
            throw new ExceptionInvalidData("E.ERP.1758.003");
        }
        return buildPlanoContaPassivo(fornecedor.getPessoa(), empresa);
    }

    /**
     * empresaPc is the company acting as a party and receives the account. empresa is the company
     * whose accounting options choose the parent.
     */
    public GeracaoContaPessoa buildPlanoConta(Empresa empresaPc, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(empresaPc)) {
            throw new ExceptionInvalidData("E.ERP.1758.005");
        }
        return buildPlanoContaPassivo(empresaPc.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(AgenciaValores agenciaValores, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(agenciaValores)) {
            throw new ExceptionInvalidData("E.ERP.1758.006");
        }
        return buildPlanoContaPassivo(agenciaValores.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(OutroDevedor outroDevedor, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(outroDevedor)) {
            throw new ExceptionInvalidData("E.ERP.1758.007");
        }
        return buildPlanoContaPassivo(outroDevedor.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(OutroCredor outroCredor, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(outroCredor)) {
            throw new ExceptionInvalidData("E.ERP.1758.008");
        }
        return buildPlanoContaPassivo(outroCredor.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(Transportador transportador, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(transportador)) {
            throw new ExceptionInvalidData("E.ERP.1758.009");
        }
        return buildPlanoContaPassivo(transportador.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(Colaborador colaborador, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(colaborador)) {
            throw new ExceptionInvalidData("E.ERP.1758.010");
        }
        return buildPlanoContaPassivo(colaborador.getPessoa(), empresa);
    }

    /**
     * Every liability party uses the supplier parent account (getPlanoContaFornecedor). A missing
     * parent is reported with 1757.009, the same code as missing options. The new account is not
     * saved separately here; it goes into the record, which is then flush-saved.
     */
    public GeracaoContaPessoa buildPlanoContaPassivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaFornecedor();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        if (isNull(pessoa)) {
            throw new ExceptionInvalidData("E.ERP.1758.004");
        }
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                codPlanoConta,
                pessoa.getNome(),
                pessoa.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            // Unlike the other paths, this error carries the options' company group and the person
            // rather than the company.
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{opcoes.getGrupoEmpresa(), pessoa});
        }
        // The record is built only after the account exists, so a failed creation leaves the
        // person's association untouched.
        GeracaoContaPessoa vo = build(pessoa);
        vo.setPlanoContaPassivo(planoConta);
        vo = serviceContasPessoa.saveOrUpdateFlush(vo);
        return vo;
    }

    /**
     * Asset-path entry for a tomador; a null tomador uses the client code 1758.001, unlike its
     * advance variant, which uses 1758.011.
     */
    public GeracaoContaPessoa buildPlanoConta(TomadorPrestadorRps tomador, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(tomador)) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        return buildPlanoContaAtivo(tomador.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoConta(Cliente cliente, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(cliente)) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        return buildPlanoContaAtivo(cliente.getPessoa(), empresa);
    }

    /**
     * The record is built before getPlanoContaAtivo validates anything. A null pessoa therefore
     * fails in build with a NullPointerException instead of 1758.001. If account creation fails,
     * the person still holds the in-memory record.
     */
    public GeracaoContaPessoa buildPlanoContaAtivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        GeracaoContaPessoa vo = build(pessoa);
        vo.setPlanoContaAtivo(getPlanoContaAtivo(pessoa, empresa));
        vo = serviceContasPessoa.saveOrUpdateFlush(vo);
        return vo;
    }

    /**
     * Creates the client-style child account for the person and returns it unsaved;
     * buildPlanoContaAtivo persists it through the flush-saved record.
     */
    public PlanoConta getPlanoContaAtivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.002", new Object[]{empresa.toString()});
        }
        if (isNull(pessoa)) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                opcoes.getOpcoesContabeisGerContaPessoa().getPlanoContaCliente(),
                pessoa.getNome(),
                pessoa.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{empresa});
        }
        return planoConta;
    }

    /**
     * Advance asset path for a client; the Cliente's Pessoa goes to buildPlanoContaAtivoAntecip.
     */
    public GeracaoContaPessoa buildPlanoContaAntecip(Cliente cliente, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(cliente)) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        return buildPlanoContaAtivoAntecip(cliente.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(TomadorPrestadorRps tomador, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(tomador)) {
            throw new ExceptionInvalidData("E.ERP.1758.011");
        }
        return buildPlanoContaAtivoAntecip(tomador.getPessoa(), empresa);
    }

    /**
     * Uses the client advance parent account (getPlanoAntecipCliente, missing code 1757.003). The
     * new account is flush-saved on its own before it is put in the advance-asset slot, and then
     * the record is flush-saved.
     */
    public GeracaoContaPessoa buildPlanoContaAtivoAntecip(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoAntecipCliente();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.003", new Object[]{empresa});
        }
        if (isNull(pessoa)) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                codPlanoConta,
                pessoa.getNome(),
                pessoa.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{empresa});
        }
        // Persisting first means the record refers to an already-stored account when it is saved.
        planoConta = servicePlanoConta.saveOrUpdateFlush(planoConta);

        GeracaoContaPessoa vo = build(pessoa);
        vo.setPlanoContaAntecAtivo(planoConta);
        vo = serviceContasPessoa.saveOrUpdateFlush(vo);
        return vo;
    }

    /**
     * Advance liability wrappers share the liability path's null-party codes and all delegate to
     * buildPlanoContaPassivoAntecip.
     */
    public GeracaoContaPessoa buildPlanoContaAntecip(Fornecedor fornecedor, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(fornecedor)) {
            throw new ExceptionInvalidData("E.ERP.1758.003");
        }
        return buildPlanoContaPassivoAntecip(fornecedor.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(Empresa empresaPc, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(empresaPc)) {
            throw new ExceptionInvalidData("E.ERP.1758.005");
        }
        return buildPlanoContaPassivoAntecip(empresaPc.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(Representante representante, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(representante)) {
            throw new ExceptionInvalidData("E.ERP.1758.004");
        }
        return buildPlanoContaPassivoAntecip(representante.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(AgenciaValores agenciaValores, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(agenciaValores)) {
            throw new ExceptionInvalidData("E.ERP.1758.006");
        }
        return buildPlanoContaPassivoAntecip(agenciaValores.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(OutroDevedor devedor, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(devedor)) {
            throw new ExceptionInvalidData("E.ERP.1758.007");
        }
        return buildPlanoContaPassivoAntecip(devedor.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(OutroCredor credor, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(credor)) {
            throw new ExceptionInvalidData("E.ERP.1758.008");
        }
        return buildPlanoContaPassivoAntecip(credor.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(Transportador transportador, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(transportador)) {
            throw new ExceptionInvalidData("E.ERP.1758.009");
        }
        return buildPlanoContaPassivoAntecip(transportador.getPessoa(), empresa);
    }

    public GeracaoContaPessoa buildPlanoContaAntecip(Colaborador colaborador, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(colaborador)) {
            throw new ExceptionInvalidData("E.ERP.1758.010");
        }
        return buildPlanoContaPassivoAntecip(colaborador.getPessoa(), empresa);
    }

    /**
     * Uses the supplier advance parent account (getPlanoAntecipFornecedor, missing code 1757.008)
     * for every advance liability party. The account is flush-saved first. The record, however,
     * uses saveOrUpdate without a flush, unlike the asset variant.
     */
    public GeracaoContaPessoa buildPlanoContaPassivoAntecip(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeis opcoes = sharedData.getOpcoesContabeisGrEmp(empresa);
        if (isNull(opcoes.getOpcoesContabeisGerContaPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1757.009", new Object[]{empresa});
        }
        PlanoConta codPlanoConta = opcoes.getOpcoesContabeisGerContaPessoa().getPlanoAntecipFornecedor();
        if (isNull(codPlanoConta)) {
            throw new ExceptionInvalidData("E.ERP.1757.008", new Object[]{empresa});
        }
        if (isNull(pessoa)) {
            throw new ExceptionInvalidData("E.ERP.1758.003");
        }
        PlanoConta planoConta = servicePlanoConta.getNewPlanoConta(
                codPlanoConta,
                pessoa.getNome(),
                pessoa.getComplemento().getCnpj(),
                empresa
        );
        if (isNull(planoConta)) {
            throw new ExceptionInvalidData("E.ERP.1758.002", new Object[]{empresa});
        }
        planoConta = servicePlanoConta.saveOrUpdateFlush(planoConta);

        GeracaoContaPessoa vo = build(pessoa);
        vo.setPlanoContaAntecPassivo(planoConta);
        vo = serviceContasPessoa.saveOrUpdate(vo);
        return vo;
    }

    /**
     * Same linking as build(Pessoa), reached through the client. A null client or client person
     * throws a NullPointerException.
     */
    public GeracaoContaPessoa build(Cliente cliente) {
        GeracaoContaPessoa vo = cliente.getPessoa().getContasPessoa();
        if (isNull(vo)) {
            vo = new GeracaoContaPessoa();
        }
        vo.setPessoa(cliente.getPessoa());
        cliente.getPessoa().setContasPessoa(vo);

        return vo;
    }

    /*
     ** ****************************************************************************************
     ** ****************************************************************************************
     **     Verifica se um Plano de Conta é analitico.
     ** ****************************************************************************************
     ** ****************************************************************************************
     */
    public GeracaoContaPessoa findPlanoContaAnalitico(Cliente cliente, PlanoConta planoConta) throws ExceptionInvalidData {
        // Ensures the client has a record and sets its asset slot to the validated account. A null
        // planoConta passes validation as null and clears the slot. The record is not saved here.
        if (isNull(cliente) || isNull(cliente.getPessoa())) {
            throw new ExceptionInvalidData("E.ERP.1758.001");
        }
        if (isNull(cliente.getPessoa().getContasPessoa())) {
            cliente.getPessoa().setContasPessoa(build(cliente));
        }
        cliente.getPessoa().getContasPessoa().setPlanoContaAtivo(findPlanoContaAnalitico(planoConta));
        return cliente.getPessoa().getContasPessoa();
    }

    /**
     * Rules: a null account yields null; an inactive account throws 0160.009; an active account
     * that is not analytic throws 0160.010; otherwise the same account is returned.
     */
    public PlanoConta findPlanoContaAnalitico(PlanoConta conta) throws ExceptionInvalidData {
        if (isNotNull(conta)) {
            if (!isAffimative(conta.getAtivo())) {
                throw new ExceptionInvalidData("E.ERP.0160.009");
            }
            // helperPC.build(conta) prepares the helper for this account before the analytic
            // check.
            if (helperPC.build(conta).isAnalitica(conta)) {
                return conta;
            } else {
                throw new ExceptionInvalidData("E.ERP.0160.010", new Object[]{conta.toString()});
            }
        }
        return null;
    }

    /**
     * Looks an account up by reduced code instead of receiving it. A null or empty code returns
     * null and leaves the client untouched. Otherwise, no match throws 0160.011 with the padded
     * code.
     */
    public GeracaoContaPessoa findPlanoContaAnalitico(Cliente cliente, String contaReduzida) throws ExceptionInvalidData {
        if (isStrWithData(contaReduzida)) {
            // The code is padded with zeros to five characters before the lookup, so the stored
            // reduced codes are matched in that length.
            contaReduzida = ToolString.completaZeros(contaReduzida, 5, true);
            List<PlanoConta> contas = servicePlanoConta.findContasReduzidas(contaReduzida);
            if (isWithData(contas)) {
                // When several accounts share the reduced code, only the first one the service
                // returns is checked and used.
                PlanoConta aux = contas.iterator().next();
                if (!isAffimative(aux.getAtivo())) {
                    throw new ExceptionInvalidData("E.ERP.0160.009");
                }
                // Here the analytic check uses the no-argument isAnalitica on the helper built for
                // aux; the other variant passes the account again.
                if (helperPC.build(aux).isAnalitica()) {
                    // A missing record is created and linked before the slot is set. The change
                    // stays in memory, and the caller must save it.
                    if (isNull(cliente.getPessoa().getContasPessoa())) {
                        cliente.getPessoa().setContasPessoa(build(cliente));
                    }
                    cliente.getPessoa().getContasPessoa().setPlanoContaAtivo(aux);
                    return cliente.getPessoa().getContasPessoa();
                } else {
                    throw new ExceptionInvalidData("E.ERP.0160.010", new Object[]{aux.toString()});
                }
            } else {
                throw new ExceptionInvalidData("E.ERP.0160.011", new Object[]{contaReduzida});
            }
        }
        return null;
    }
}
