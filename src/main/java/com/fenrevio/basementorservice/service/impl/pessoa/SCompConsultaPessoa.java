/*
 * Finds the Pessoa behind a registered role, such as client, supplier, employee, company, carrier
 * or creditor. It takes the role's record id and its EnumConstPessoa type.
 * pesquisarPessoaByTipoPessoa picks the service for that role and reads the person off the loaded
 * record. pesquisarPessoaAtivaByTipoPessoa calls it and also rejects inactive people. The class
 * holds no state beyond its injected services.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.OutroCredor;
import com.fenrevio.basementor.model.vo.OutroDevedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.agenciavalores.ServiceAgenciaValoresImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.outrocredor.ServiceOutroCredorImpl;
import com.fenrevio.basementorservice.service.impl.outrodevedor.ServiceOutroDevedorImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tomadorprestadorrps.ServiceTomadorPrestadorRpsImpl;
import com.fenrevio.basementorservice.service.impl.transportador.ServiceTransportadorImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class SCompConsultaPessoa {

    /**
     * One service per role type. Each one is used only by the matching switch case below.
     */
    private final ServiceClienteImpl serviceCliente;
    private final ServiceColaboradorImpl serviceColaborador;
    private final ServiceEmpresaImpl serviceEmpresa;
    private final ServiceFornecedorImpl serviceFornecedor;
    private final ServiceAgenciaValoresImpl serviceAgenciaValores;
    private final ServicePessoaImpl servicePessoa;
    private final ServiceRepresentanteImpl serviceRepresentante;
    private final ServiceTransportadorImpl serviceTransportador;
    private final ServiceTomadorPrestadorRpsImpl serviceTomadorPrestadorRPs;
    private final ServiceOutroCredorImpl serviceOutroCredor;
    private final ServiceOutroDevedorImpl serviceOutroDevedor;

    public SCompConsultaPessoa(ServiceClienteImpl serviceCliente, ServiceColaboradorImpl serviceColaborador, ServiceEmpresaImpl serviceEmpresa, ServiceFornecedorImpl serviceFornecedor, ServiceAgenciaValoresImpl serviceAgenciaValores, ServicePessoaImpl servicePessoa, ServiceRepresentanteImpl serviceRepresentante, ServiceTransportadorImpl serviceTransportador, ServiceTomadorPrestadorRpsImpl serviceTomadorPrestadorRPs, ServiceOutroCredorImpl serviceOutroCredor, ServiceOutroDevedorImpl serviceOutroDevedor) {
        this.serviceCliente = serviceCliente;
        this.serviceColaborador = serviceColaborador;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceFornecedor = serviceFornecedor;
        this.serviceAgenciaValores = serviceAgenciaValores;
        this.servicePessoa = servicePessoa;
        this.serviceRepresentante = serviceRepresentante;
        this.serviceTransportador = serviceTransportador;
        this.serviceTomadorPrestadorRPs = serviceTomadorPrestadorRPs;
        this.serviceOutroCredor = serviceOutroCredor;
        this.serviceOutroDevedor = serviceOutroDevedor;
    }

    /**
     * Every listed case loads the role record with its service's getOrThrow and returns that
     * record's person. The PESSOA case loads the person directly by id. A null tipoPessoa makes
     * the switch throw NullPointerException, as Java requires. The id must belong to the table of
     * the given role, so a client id passed with FORNECEDOR looks up a supplier with that id.
     */
    public Pessoa pesquisarPessoaByTipoPessoa(Long registroIdentificador, EnumConstPessoa tipoPessoa) throws ExceptionObjNotFound {

        switch (tipoPessoa) {
            case CLIENTE:
                Cliente cliente = serviceCliente.getOrThrow(registroIdentificador);
                return cliente.getPessoa();
            case COLABORADOR:
                Colaborador colaborador = serviceColaborador.getOrThrow(registroIdentificador);
                return colaborador.getPessoa();
            case EMPRESA:
                Empresa empresa = serviceEmpresa.getOrThrow(registroIdentificador);
                return empresa.getPessoa();
            case FORNECEDOR:
                Fornecedor fornecedor = serviceFornecedor.getOrThrow(registroIdentificador);
                return fornecedor.getPessoa();
            case AGENCIA_VALOR:
                AgenciaValores agenciaValores = serviceAgenciaValores.getOrThrow(registroIdentificador);
                return agenciaValores.getPessoa();
            case PESSOA:
                // Here the id is a person id, not a role record id.
                return servicePessoa.getOrThrow(registroIdentificador);
            case REPRESENTANTE:
                Representante representante = serviceRepresentante.getOrThrow(registroIdentificador);
                return representante.getPessoa();
            case TRANSPORTADOR:
                Transportador transportador = serviceTransportador.getOrThrow(registroIdentificador);
                return transportador.getPessoa();
            case TOMADOR_PRESTADOR_RPS:
                TomadorPrestadorRps tomadorPrestRps = serviceTomadorPrestadorRPs.getOrThrow(registroIdentificador);
                return tomadorPrestRps.getPessoa();
            case OUTRO_CREDOR:
                OutroCredor outroCredor = serviceOutroCredor.getOrThrow(registroIdentificador);
                return outroCredor.getPessoa();
            case OUTRO_DEVEDOR:
                OutroDevedor outroDevedor = serviceOutroDevedor.getOrThrow(registroIdentificador);
                return outroDevedor.getPessoa();
        }
        // Reached only for an enum constant that has no case above, so such types yield null
        // instead of an exception.
        return null;
    }

    /**
     * Wraps pesquisarPessoaByTipoPessoa and returns the same person, or null when none was
     * resolved.
     */
    public Pessoa pesquisarPessoaAtivaByTipoPessoa(Long registroIdentificador, EnumConstPessoa tipoPessoa) throws ExceptionObjNotFound, ExceptionInvalidData {
        Pessoa pessoa = this.pesquisarPessoaByTipoPessoa(registroIdentificador, tipoPessoa);
        // A null person is returned as is, without the active check, so callers must still handle
        // null.
        if (TMethods.isNotNull(pessoa)) {
            // Throws ExceptionInvalidData with code E.ERP.0047.007 unless TMethods.isAffirmative
            // accepts the person's ativo flag.
            if (!TMethods.isAffirmative(pessoa.getAtivo())) {
                throw new ExceptionInvalidData("E.ERP.0047.007");
            }
        }
        return pessoa;
    }
}
