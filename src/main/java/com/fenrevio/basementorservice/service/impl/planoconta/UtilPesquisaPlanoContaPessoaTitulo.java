/*
 * Finds the chart-of-accounts entry (PlanoConta) to use for a person on a financial title. The
 * public findPlanoConta picks one of three lookups: a normal per-person lookup, a per-person
 * advance lookup, or the company's single advance account chosen by payment or receipt direction.
 * Both per-person lookups fetch the Pessoa by id, pick a role record (client, supplier, carrier
 * and so on) from the matching injected service, and pass it with the company to compPlanoConta.
 * The advance choice depends on the company's EmpresaFinanceiro settings. The class holds only the
 * injected services, which are never reassigned, so calls need no particular order.
 */
package com.fenrevio.basementorservice.service.impl.planoconta;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaFinanceiro;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OutroCredor;
import com.fenrevio.basementor.model.vo.OutroDevedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.agenciavalores.ServiceAgenciaValoresImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresafinanceiro.ServiceEmpresaFinanceiroImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.outrocredor.ServiceOutroCredorImpl;
import com.fenrevio.basementorservice.service.impl.outrodevedor.ServiceOutroDevedorImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tomadorprestadorrps.ServiceTomadorPrestadorRpsImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;

/**
 * The helpers isAffimative, isNull, isNotNull and isEquals used throughout come from BaseMethods.
 */
public class UtilPesquisaPlanoContaPessoaTitulo extends BaseMethods {

    /**
     * Each role service below is used only inside the type branches of the two per-person lookups;
     * serviceEmpresaFinanceiro is used only on the advance path.
     */
    private final ServiceEmpresaFinanceiroImpl serviceEmpresaFinanceiro;
    private final ServiceEmpresaImpl serviceEmpresa;
    private final ServiceFornecedorImpl serviceFornecedor;
    private final ServiceClienteImpl serviceCliente;
    private final ServiceTomadorPrestadorRpsImpl serviceTomadorRps;
    private final ServicePessoaImpl servicePessoa;
    private final ServiceAgenciaValoresImpl serviceAgenciaValores;
    private final ServiceOutroCredorImpl serviceOutroCredor;
    private final ServiceOutroDevedorImpl serviceOutroDevedor;
    private final ServiceTransportadorImpl serviceTransportador;
    private final ServiceColaboradorImpl serviceColaborador;
    private final ServiceRepresentanteImpl serviceRepresentante;

    /**
     * Turns a role record plus the current company into an account: getPlanoConta for normal
     * titles, getPlanoContaAntecip for advance titles.
     */
    private final SCompPlanoConta compPlanoConta;

    /**
     * Every collaborator is injected here and stored as given, with no null checks, so a missing
     * dependency only fails when the branch that uses it runs.
     */
    public UtilPesquisaPlanoContaPessoaTitulo(ServiceEmpresaFinanceiroImpl serviceEmpresaFinanceiro, ServiceEmpresaImpl serviceEmpresa,
                                              ServiceFornecedorImpl serviceFornecedor, ServiceClienteImpl serviceCliente,
                                              ServiceTomadorPrestadorRpsImpl serviceTomadorRps, ServicePessoaImpl servicePessoa,
                                              ServiceAgenciaValoresImpl serviceAgenciaValores, ServiceOutroCredorImpl serviceOutroCredor,
                                              ServiceOutroDevedorImpl serviceOutroDevedor, ServiceTransportadorImpl serviceTransportador,
                                              ServiceColaboradorImpl serviceColaborador, ServiceRepresentanteImpl serviceRepresentante,
                                              SCompPlanoConta compPlanoConta) {
        this.serviceEmpresaFinanceiro = serviceEmpresaFinanceiro;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceFornecedor = serviceFornecedor;
        this.serviceCliente = serviceCliente;
        this.serviceTomadorRps = serviceTomadorRps;
        this.servicePessoa = servicePessoa;
        this.serviceAgenciaValores = serviceAgenciaValores;
        this.serviceOutroCredor = serviceOutroCredor;
        this.serviceOutroDevedor = serviceOutroDevedor;
        this.serviceTransportador = serviceTransportador;
        this.serviceColaborador = serviceColaborador;
        this.serviceRepresentante = serviceRepresentante;
        this.compPlanoConta = compPlanoConta;
    }

    /**
     * Returns null when the person type matches no branch, when the person has no record for that
     * role, or when the unique advance lookup receives a direction that is neither credit nor
     * debit. Callers must handle a null result. Example: antecipado affirmative, pagRec set and
     * formaAntecipacaoTitulo equal to 1 leads to the per-person advance lookup.
     */
    public PlanoConta findPlanoConta(Short tipoPessoa, Short antecipado, Short pagRec, Long idPessoa, OpcoesContabeis opcoesContabeis, Empresa empresa)
            throws ExceptionInvalidData, ExceptionObjNotFound {
        //SE NÃO FOR ANTECIPADO
        PlanoConta planoConta = null;

        // A title that is not advance uses only empresa, idPessoa and tipoPessoa; pagRec may be
        // null on this path.
        if (!isAffimative(antecipado)) {
            planoConta = this.findPlanoContaIndividual(empresa, idPessoa, tipoPessoa);
        } else {

            // This check runs before the company settings are read, so any advance title needs
            // pagRec, even when the company later picks the per-person path that ignores it.
            if (isNull(pagRec)) {
                throw new ExceptionInvalidData("E.ERP.0317.001", new Object[]{});
            }

            //SE FOR ANTECIPADO
            EmpresaFinanceiro empresaFinanceiro = serviceEmpresaFinanceiro.findByEmpresa(empresa);

            //SE A EMPRESA ESTÁ CONFIGURADA PARA ANTECIPAÇÃO INDIVIDUAL
            if (isEquals(empresaFinanceiro.getFormaAntecipacaoTitulo(), (short) 1)) {
                // A formaAntecipacaoTitulo value of exactly 1 means each person has an advance
                // account. Any other value falls to the else branch and uses the single
                // company-wide account.
                planoConta = this.findPlanoContaAntecipadoIndividual(empresa, idPessoa, tipoPessoa);
            }
            //SE A EMPRESA ESTÁ CONFIGURADA PARA ANTECIPAÇÃO UNICA
            else {
                // The unique path ignores the person entirely; only the company settings and the
                // direction in pagRec matter.
                planoConta = this.findPlanoContaAntecipadoUnico(empresaFinanceiro, pagRec);
            }
        }

        // planoConta can still be null here after any of the three branches.
        return planoConta;
    }

    /**
     * Tests tipoPessoa against ten person types in turn, and at most one branch runs. Each branch
     * fetches the role record for the already loaded Pessoa and asks compPlanoConta for its normal
     * account. If the person has no record for that role, planoConta stays null rather than
     * raising an error.
     */
    private PlanoConta findPlanoContaIndividual(Empresa empresa, Long idPessoa, Short tipoPessoa) throws ExceptionInvalidData, ExceptionObjNotFound {
        PlanoConta planoConta = null;
        // The person is fetched before tipoPessoa is checked, so this lookup runs for every call,
        // even one whose type matches no branch below.
        Pessoa pessoa = servicePessoa.getOrThrow(idPessoa);

        if (isEquals(tipoPessoa, EnumConstPessoa.CLIENTE.getEnumId())) {
            Cliente cliente = serviceCliente.findClienteByPessoa(pessoa);
            if (isNotNull(cliente)) {
                planoConta = compPlanoConta.getPlanoConta(cliente, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.TOMADOR_PRESTADOR_RPS.getEnumId())) {
            // The tomador/prestador RPS service is queried through a method named
            // findClienteByPessoa, which returns a TomadorPrestadorRps.
            TomadorPrestadorRps tomador = serviceTomadorRps.findClienteByPessoa(pessoa);
            if (isNotNull(tomador)) {
                planoConta = compPlanoConta.getPlanoConta(tomador, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.FORNECEDOR.getEnumId())) {
            // The lookup method name differs from service to service (get, findByPessoa,
            // findRepresentantePorPessoa and so on), but each branch takes the same Pessoa object.
            Fornecedor fornecedor = serviceFornecedor.get(pessoa);
            if (isNotNull(fornecedor)) {
                planoConta = compPlanoConta.getPlanoConta(fornecedor, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.EMPRESA.getEnumId())) {
            Empresa empresaPc = serviceEmpresa.get(pessoa);
            if (isNotNull(empresaPc)) {
                planoConta = compPlanoConta.getPlanoConta(empresaPc, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.REPRESENTANTE.getEnumId())) {
            Representante representante = serviceRepresentante.findRepresentantePorPessoa(pessoa);
            if (isNotNull(representante)) {
                planoConta = compPlanoConta.getPlanoConta(representante, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.AGENCIA_VALOR.getEnumId())) {
            AgenciaValores agenciaValores = serviceAgenciaValores.findByPessoa(pessoa);
            if (isNotNull(agenciaValores)) {
                planoConta = compPlanoConta.getPlanoConta(agenciaValores, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.OUTRO_DEVEDOR.getEnumId())) {
            OutroDevedor outroDevedor = serviceOutroDevedor.findByPessoa(pessoa);
            if (isNotNull(outroDevedor)) {
                planoConta = compPlanoConta.getPlanoConta(outroDevedor, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.OUTRO_CREDOR.getEnumId())) {
            OutroCredor outroCredor = serviceOutroCredor.findByPessoa(pessoa);
            if (isNotNull(outroCredor)) {
                planoConta = compPlanoConta.getPlanoConta(outroCredor, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.TRANSPORTADOR.getEnumId())) {
            Transportador transportador = serviceTransportador.findByPessoa(pessoa);
            if (isNotNull(transportador)) {
                planoConta = compPlanoConta.getPlanoConta(transportador, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.COLABORADOR.getEnumId())) {
            Colaborador colaborador = serviceColaborador.getColaboradorByPessoa(pessoa);
            if (isNotNull(colaborador)) {
                planoConta = compPlanoConta.getPlanoConta(colaborador, empresa);
            }
        }

        // null here means either an unmatched type or a person with no record in that role.
        return planoConta;
    }

    //ANTCIPADO INDIVIDUAL
    private PlanoConta findPlanoContaAntecipadoIndividual(Empresa empresa, Long idPessoa, Short tipoPessoa) throws ExceptionInvalidData, ExceptionObjNotFound {
        PlanoConta planoConta = null;
        Pessoa pessoa = servicePessoa.getOrThrow(idPessoa);

        if (isEquals(tipoPessoa, EnumConstPessoa.FORNECEDOR.getEnumId())) {
            // Supplier is resolved through getByIdPessoa with the id, not through get(pessoa) as
            // in the normal lookup; the Pessoa fetched above is not used in this branch.
            Fornecedor fornecedor = serviceFornecedor.getByIdPessoa(idPessoa);
            if (isNotNull(fornecedor)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(fornecedor, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.CLIENTE.getEnumId())) {
            // Uses the findClienteByPessoa overload that takes the Long id rather than the Pessoa
            // entity.
            Cliente cliente = serviceCliente.findClienteByPessoa(idPessoa);
            if (isNotNull(cliente)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(cliente, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.TOMADOR_PRESTADOR_RPS.getEnumId())) {
            TomadorPrestadorRps tomador = serviceTomadorRps.findClienteByPessoa(pessoa);
            if (isNotNull(tomador)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(tomador, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.EMPRESA.getEnumId())) {
            Empresa empresaPc = serviceEmpresa.get(pessoa);
            if (isNotNull(empresaPc)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(empresaPc, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.REPRESENTANTE.getEnumId())) {
            Representante representante = serviceRepresentante.findRepresentantePorPessoa(pessoa);
            if (isNotNull(representante)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(representante, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.AGENCIA_VALOR.getEnumId())) {
            AgenciaValores agenciaValores = serviceAgenciaValores.findByPessoa(pessoa);
            if (isNotNull(agenciaValores)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(agenciaValores, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.OUTRO_DEVEDOR.getEnumId())) {
            OutroDevedor outroDevedor = serviceOutroDevedor.findByPessoa(pessoa);
            if (isNotNull(outroDevedor)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(outroDevedor, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.OUTRO_CREDOR.getEnumId())) {
            OutroCredor outroCredor = serviceOutroCredor.findByPessoa(pessoa);
            if (isNotNull(outroCredor)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(outroCredor, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.TRANSPORTADOR.getEnumId())) {
            Transportador transportador = serviceTransportador.findByPessoa(pessoa);
            if (isNotNull(transportador)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(transportador, empresa);
            }
        } else if (isEquals(tipoPessoa, EnumConstPessoa.COLABORADOR.getEnumId())) {
            Colaborador colaborador = serviceColaborador.getColaboradorByPessoa(pessoa);
            if (isNotNull(colaborador)) {
                planoConta = compPlanoConta.getPlanoContaAntecip(colaborador, empresa);
            }
        }

        // As in the normal lookup, null means no matching type or no role record for the person.
        return planoConta;
    }

    //ANTECIPADO UNICO
    private PlanoConta findPlanoContaAntecipadoUnico(EmpresaFinanceiro empresaFinanceiro, Short pagRec) throws ExceptionInvalidData {
        // get(pagRec) is evaluated again in the else-if condition below, so a non-credit code is
        // converted twice.
        if (isEquals(EnumLancamentoCTBGerencial.get(pagRec), EnumLancamentoCTBGerencial.CREDITO)) {
            if (isNull(empresaFinanceiro.getPcAntecipacaoPag())) {
                // Error 002 marks a credit title whose company has no payment advance account
                // configured.
                throw new ExceptionInvalidData("E.ERP.0317.002", new Object[]{});
            }
            return empresaFinanceiro.getPcAntecipacaoPag();
        } else if (isEquals(EnumLancamentoCTBGerencial.get(pagRec), EnumLancamentoCTBGerencial.DEBITO)) {
            if (isNull(empresaFinanceiro.getPcAntecipacaoRec())) {
                // Error 003 marks a debit title whose company has no receipt advance account
                // configured.
                throw new ExceptionInvalidData("E.ERP.0317.003", new Object[]{});
            }
            return empresaFinanceiro.getPcAntecipacaoRec();

        }

        // Reached when pagRec maps to neither CREDITO nor DEBITO; findPlanoConta passes this null
        // on to its caller unchanged.
        return null;
    }


}
