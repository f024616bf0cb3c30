/*
 * Resolves the account-plan entry (PlanoConta) that belongs to a business party: a client, RPS
 * taker, supplier, representative, company, or another party type. Each party's Pessoa can carry a
 * GeracaoContaPessoa bundle that holds its asset, liability and advance accounts. Most lookups
 * first return the account already on that bundle. If it is missing, they read the company's
 * accounting options through getSharedData() and, when accounting is enabled, ask CompPlanoConta
 * to generate a bundle and store it back on the Pessoa. One-argument overloads only read, while
 * the Pessoa/Empresa methods at the end build without checking the options.
 */
package com.fenrevio.basementorservice.service.impl.planoconta;

import static com.fenrevio.basementortools.tools.methods.TMethods.isNotNull;
import static com.fenrevio.basementortools.tools.methods.TMethods.isNull;

import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Colaborador;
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
import com.fenrevio.basementorservice.components.planoconta.CompPlanoConta;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps no per-call state of its own; all cached accounts live on the Pessoa objects that callers
 * pass in, so a generated bundle is visible to later calls on the same object.
 */
@Service
public class SCompPlanoConta extends ServiceGenericImpl {

    /**
     * Generates the GeracaoContaPessoa bundles; each party type and account kind uses its own
     * generator method.
     */
    @Autowired
    private CompPlanoConta compPlanoConta;

    /**
     * Resolves a client's asset account. It returns null for a null client, a client without a
     * Pessoa, or a company whose accounting option is not affirmative.
     */
    public PlanoConta getPlanoConta(Cliente obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        // The cached value short-circuits generation, so repeated calls on the same client trigger
        // the generator at most until a bundle with an asset account is stored.
        PlanoConta pc = getPlanoContaAtivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        // Options are looked up by the Empresa argument, not by the client, so the same client can
        // get an account under one company and null under another.
        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        // isAffimative gates every generation path in the party-typed methods; when it rejects the
        // flag, nothing is written to the Pessoa.
        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.gerarPlanoContaCliente(obj, empresa);
            // The bundle is stored before the null check, so a null result from the generator
            // replaces whatever bundle the Pessoa held.
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAtivo();
            }
        }

        // Also reached when accounting is disabled, even if the Pessoa holds a bundle whose asset
        // account is null.
        return null;
    }

    /**
     * Same flow as the client variant, but for an RPS taker/provider; generation goes through
     * gerarPlanoContaTomador and the result is read from the asset slot.
     */
    public PlanoConta getPlanoConta(TomadorPrestadorRps obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAtivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.gerarPlanoContaTomador(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAtivo();
            }
        }

        return null;
    }

    /**
     * Null-tolerant read of the asset account; returns null when either the Pessoa or its bundle
     * is absent.
     */
    private PlanoConta getPlanoContaAtivo(Pessoa pessoa) {
        if (isNotNull(pessoa) && isNotNull(pessoa.getContasPessoa())) {
            return pessoa.getContasPessoa().getPlanoContaAtivo();
        }
        return null;
    }

    /**
     * Resolves a client's advance asset account. It follows the same cache-then-generate order,
     * but checks and returns the AntecAtivo slot instead of the plain asset slot.
     */
    public PlanoConta getPlanoContaAntecip(Cliente obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecAtivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            // The client-specific advance generator is used here, while the taker variant below
            // calls the generic buildPlanoContaAntecip overload.
            GeracaoContaPessoa contas = compPlanoConta.gerarPlanoContaClienteAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                // Reads the advance slot of the new bundle; its plain asset slot is not consulted.
                return contas.getPlanoContaAntecAtivo();
            }
        }

        return null;
    }

    /**
     * Advance asset account for an RPS taker. Existing-bundle and null handling match the client
     * version.
     */
    public PlanoConta getPlanoContaAntecip(TomadorPrestadorRps obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecAtivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecAtivo();
            }
        }

        return null;
    }

    /**
     * Unlike the sibling helpers, this one does not null-check pessoa. Its callers satisfy that
     * precondition by returning early when getPessoa() is null.
     */
    private PlanoConta getPlanoContaAntecAtivo(Pessoa pessoa) {
        if (isNotNull(pessoa.getContasPessoa())) {
            return pessoa.getContasPessoa().getPlanoContaAntecAtivo();
        }
        return null;
    }

    /**
     * Read-only counterpart of the client lookup. It never generates or stores a bundle, so it
     * returns null until some generating call has populated the Pessoa.
     */
    public PlanoConta getPlanoConta(Cliente obj) {
        if (isNull(obj) || isNull(obj.getPessoa()) || isNull(obj.getPessoa().getContasPessoa())) {
            return null;
        } else {
            return obj.getPessoa().getContasPessoa().getPlanoContaAtivo();
        }
    }

    /**
     * Read-only advance asset lookup for a client; it has no side effects and needs no Empresa.
     */
    public PlanoConta getPlanoContaAntecAtivo(Cliente obj) {
        if (isNull(obj) || isNull(obj.getPessoa()) || isNull(obj.getPessoa().getContasPessoa())) {
            return null;
        } else {
            return obj.getPessoa().getContasPessoa().getPlanoContaAntecAtivo();
        }
    }

    /**
     * Supplier lookup on the liability side. The existing-bundle check is written inline but
     * behaves like getPlanoContaPassivo(Pessoa).
     */
    public PlanoConta getPlanoConta(Fornecedor obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        if (isNotNull(obj.getPessoa().getContasPessoa())) {
            PlanoConta pc = obj.getPessoa().getContasPessoa().getPlanoContaPassivo();
            if (isNotNull(pc)) {
                return pc;
            }
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.gerarPlanoContaFornecedor(obj, empresa);
            // Example: a supplier has a bundle whose liability account is null, and accounting is
            // enabled. The generator runs, and its bundle, or null, replaces the old one, so other
            // slots the old bundle held are no longer reachable through this Pessoa.
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Supplier advance liability account; it checks and returns the AntecPassivo slot and
     * generates through gerarPlanoContaFornecedorAntecip.
     */
    public PlanoConta getPlanoContaAntecip(Fornecedor obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        if (isNotNull(obj.getPessoa().getContasPessoa())) {
            PlanoConta pc = obj.getPessoa().getContasPessoa().getPlanoContaAntecPassivo();
            if (isNotNull(pc)) {
                return pc;
            }
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.gerarPlanoContaFornecedorAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * empresaPc is the company whose own Pessoa receives the account, while empresa only selects
     * which accounting options apply; the two may be the same object.
     */
    public PlanoConta getPlanoContaAntecip(Empresa empresaPc, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(empresaPc) || isNull(empresaPc.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(empresaPc.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            // Generation uses the overload of buildPlanoContaAntecip that is selected by the
            // static type of empresaPc.
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(empresaPc, empresa);
            empresaPc.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Advance liability account for a representative, generated by the shared
     * buildPlanoContaAntecip overload rather than a representative-specific method.
     */
    public PlanoConta getPlanoContaAntecip(Representante obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Same advance-liability flow for an AgenciaValores party, relying on the null-tolerant
     * getPlanoContaAntecPassivo helper for the cache check.
     */
    public PlanoConta getPlanoContaAntecip(AgenciaValores obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Same advance-liability flow for an OutroDevedor; note that a debtor still resolves to the
     * liability-side advance slot here.
     */
    public PlanoConta getPlanoContaAntecip(OutroDevedor obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Same advance-liability flow for an OutroCredor.
     */
    public PlanoConta getPlanoContaAntecip(OutroCredor obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Same advance-liability flow for a Transportador.
     */
    public PlanoConta getPlanoContaAntecip(Transportador obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Same advance-liability flow for a Colaborador.
     */
    public PlanoConta getPlanoContaAntecip(Colaborador obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaAntecPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoContaAntecip(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaAntecPassivo();
            }
        }

        return null;
    }

    /**
     * Null-tolerant read of the advance liability slot that the advance overloads share for their
     * cache check.
     */
    private PlanoConta getPlanoContaAntecPassivo(Pessoa pessoa) {
        if (isNotNull(pessoa) && isNotNull(pessoa.getContasPessoa())) {
            return pessoa.getContasPessoa().getPlanoContaAntecPassivo();
        }
        return null;
    }

    /**
     * Read-only supplier liability lookup; it never triggers generation.
     */
    public PlanoConta getPlanoConta(Fornecedor obj) {
        if (isNull(obj) || isNull(obj.getPessoa()) || isNull(obj.getPessoa().getContasPessoa())) {
            return null;
        } else {
            return obj.getPessoa().getContasPessoa().getPlanoContaPassivo();
        }
    }

    /**
     * Despite the Ativo in its name, this returns the supplier's advance liability slot
     * (getPlanoContaAntecPassivo), matching what getPlanoContaAntecip(Fornecedor, ...) caches.
     */
    public PlanoConta getPlanoContaAntecAtivo(Fornecedor obj) {
        if (isNull(obj) || isNull(obj.getPessoa()) || isNull(obj.getPessoa().getContasPessoa())) {
            return null;
        } else {
            return obj.getPessoa().getContasPessoa().getPlanoContaAntecPassivo();
        }
    }

    /**
     * Liability account for a company party. empresaPc owns the Pessoa, and empresa supplies the
     * accounting options, as in the advance variant.
     */
    public PlanoConta getPlanoConta(Empresa empresaPc, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(empresaPc) || isNull(empresaPc.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaPassivo(empresaPc.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            // buildPlanoConta is overloaded per party type; the company, agency, debtor, creditor,
            // carrier and employee variants below all route through it.
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoConta(empresaPc, empresa);
            empresaPc.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Liability account for an AgenciaValores party, using the shared cache helper and
     * buildPlanoConta.
     */
    public PlanoConta getPlanoConta(AgenciaValores obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoConta(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Liability account for an OutroDevedor; like the advance variant, it reads and returns the
     * liability slot.
     */
    public PlanoConta getPlanoConta(OutroDevedor obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoConta(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Liability account for an OutroCredor.
     */
    public PlanoConta getPlanoConta(OutroCredor obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoConta(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Liability account for a Transportador.
     */
    public PlanoConta getPlanoConta(Transportador obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoConta(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Liability account for a Colaborador.
     */
    public PlanoConta getPlanoConta(Colaborador obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        PlanoConta pc = getPlanoContaPassivo(obj.getPessoa());
        if (isNotNull(pc)) {
            return pc;
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.buildPlanoConta(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Shared null-tolerant liability read; it returns null for a missing Pessoa or bundle, so the
     * callers above only need to null-check the party itself.
     */
    private PlanoConta getPlanoContaPassivo(Pessoa pessoa) {
        if (isNotNull(pessoa) && isNotNull(pessoa.getContasPessoa())) {
            return pessoa.getContasPessoa().getPlanoContaPassivo();
        }
        return null;
    }

    /**
     * Representative liability account. Unlike the advance variant, it generates through the
     * dedicated gerarPlanoContaRepresentante.
     */
    public PlanoConta getPlanoConta(Representante obj, Empresa empresa) throws ExceptionInvalidData {
        if (isNull(obj) || isNull(obj.getPessoa())) {
            return null;
        }
        if (isNotNull(obj.getPessoa().getContasPessoa())) {
            PlanoConta pc = obj.getPessoa().getContasPessoa().getPlanoContaPassivo();
            if (isNotNull(pc)) {
                return pc;
            }
        }

        OpcoesContabeis opcoes = getSharedData().getOpcoesContabeisGrEmp(empresa);

        if (isAffimative(opcoes.getUsarContabilidade())) {
            GeracaoContaPessoa contas = compPlanoConta.gerarPlanoContaRepresentante(obj, empresa);
            obj.getPessoa().setContasPessoa(contas);
            if (isNotNull(contas)) {
                return contas.getPlanoContaPassivo();
            }
        }

        return null;
    }

    /**
     * Read-only representative liability lookup without generation or storage.
     */
    public PlanoConta getPlanoConta(Representante obj) {
        if (isNull(obj) || isNull(obj.getPessoa()) || isNull(obj.getPessoa().getContasPessoa())) {
            return null;
        } else {
            return obj.getPessoa().getContasPessoa().getPlanoContaPassivo();
        }
    }

    /**
     * Retorna plano de conta passivo do objeto
     */
    public PlanoConta getPlanoContaPassivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        // These four Pessoa-based methods skip the OpcoesContabeis check entirely, so they build
        // an account even when the company's accounting option is off.
        if (pessoa == null)
            return null;
        // An existing bundle is reused only when it already has the requested slot; a bundle
        // holding only other accounts still triggers a build.
        GeracaoContaPessoa contas = pessoa.getContasPessoa();
        if (contas == null || contas.getPlanoContaPassivo() == null)
            contas = compPlanoConta.buildPlanoContaPassivo(pessoa, empresa);
        // The built bundle is not assigned back to the Pessoa by this method, so any caching
        // depends on what buildPlanoContaPassivo itself does with the Pessoa.
        return contas.getPlanoContaPassivo();
    }

    /**
     * Asset-side counterpart of getPlanoContaPassivo(Pessoa, Empresa), with the same
     * reuse-or-build rule keyed on the asset slot.
     */
    public PlanoConta getPlanoContaAtivo(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        if (pessoa == null)
            return null;
        // The build is needed only when either the bundle or its asset account is null; in all
        // other cases the Pessoa's bundle is returned from directly.
        GeracaoContaPessoa contas = pessoa.getContasPessoa();
        if (contas == null || contas.getPlanoContaAtivo() == null)
            contas = compPlanoConta.buildPlanoContaAtivo(pessoa, empresa);
        // Read from the bundle that was just chosen, either the Pessoa's own or the freshly built
        // one.
        return contas.getPlanoContaAtivo();
    }

    /**
     * Advance liability version. It builds through buildPlanoContaPassivoAntecip when the
     * AntecPassivo slot is empty, and it ignores the accounting options.
     */
    public PlanoConta getPlanoContaPassivoAntecipado(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        if (pessoa == null)
            return null;
        // Reads the Pessoa's current bundle once; a concurrent change to the Pessoa after this
        // line is not seen.
        GeracaoContaPessoa contas = pessoa.getContasPessoa();
        if (contas == null || contas.getPlanoContaAntecPassivo() == null)
            contas = compPlanoConta.buildPlanoContaPassivoAntecip(pessoa, empresa);
        // Returns the advance liability slot of the selected bundle.
        return contas.getPlanoContaAntecPassivo();
    }

    /**
     * Advance asset version. It builds through buildPlanoContaAtivoAntecip when the AntecAtivo
     * slot is empty, and it does not store the result on the Pessoa.
     */
    public PlanoConta getPlanoContaAtivoAntecipado(Pessoa pessoa, Empresa empresa) throws ExceptionInvalidData {
        if (pessoa == null)
            return null;
        // Reuse requires only a non-null AntecAtivo slot; the other slots of the bundle are not
        // checked.
        GeracaoContaPessoa contas = pessoa.getContasPessoa();
        if (contas == null || contas.getPlanoContaAntecAtivo() == null)
            contas = compPlanoConta.buildPlanoContaAtivoAntecip(pessoa, empresa);
        // Returns the advance asset slot; for a null Pessoa the method has already returned null
        // above.
        return contas.getPlanoContaAntecAtivo();
    }

}
