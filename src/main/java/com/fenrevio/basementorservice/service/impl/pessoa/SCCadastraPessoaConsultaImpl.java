/*
 * Turns person records from an external registration lookup into Pessoa, Fornecedor and Cliente
 * objects. It reuses an active record found by CPF/CNPJ or builds a new one, and copies the lookup
 * data onto it. cadastrarPessoa handles a single person and returns a DTO. The supplier and client
 * methods walk every person in a response and make sure each result has a billing unit tied to the
 * lookup's state registration. They run in read-only transactions and return the assembled objects
 * to the caller. All paths share atualizaPessoa as the single place where lookup fields are
 * mapped.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsutalPessoaResp;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.helpers.impl.fornecedor.HelperFornecedor;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.cnae.ServiceCnaeImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.pessoa.web.DTOPessoa;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SCCadastraPessoaConsultaImpl extends ServiceGenericImpl {

    /**
     * Constructor-injected collaborators. helperCliente creates clients and their default billing
     * units, while helperFornecedor does the same for suppliers.
     */
    final ServiceFornecedorImpl serviceFornecedorImpl;
    final ServiceClienteImpl serviceClienteImpl;
    final ServicePessoaImpl servicePessoaImpl;
    final ServiceCidadeImpl serviceCidadeImpl;
    final ServiceCnaeImpl serviceCnaeImpl;
    final HelperPessoa helperPessoa;
    final HelperFornecedor helperFornecedor;
    final SCompCriacaoCliente helperCliente;

    public SCCadastraPessoaConsultaImpl(ServiceFornecedorImpl serviceFornecedorImpl, ServiceClienteImpl serviceClienteImpl, ServicePessoaImpl servicePessoaImpl, ServiceCidadeImpl serviceCidadeImpl, ServiceCnaeImpl serviceCnaeImpl, HelperPessoa helperPessoa, HelperFornecedor helperFornecedor, SCompCriacaoCliente helperCliente) {
        this.serviceFornecedorImpl = serviceFornecedorImpl;
        this.serviceClienteImpl = serviceClienteImpl;
        this.servicePessoaImpl = servicePessoaImpl;
        this.serviceCidadeImpl = serviceCidadeImpl;
        this.serviceCnaeImpl = serviceCnaeImpl;
        this.helperPessoa = helperPessoa;
        this.helperFornecedor = helperFornecedor;
        this.helperCliente = helperCliente;
    }

    /**
     * Looks the person up by CPF/CNPJ, creates or refreshes them from the lookup, and then
     * converts the result with the inherited builderToDTO.
     */
    public DTOPessoa cadastrarPessoa(DTOConsutalPessoaResp.Pessoa sel) throws ExceptionReflection {
        Pessoa pes = servicePessoaImpl.getByCPFCNPJ(sel.getCpfCnpj());
        pes = criaOuAtualizaPessoa(pes, sel);
        return builderToDTO(Pessoa.class, DTOPessoa.class, pes);
    }

    /**
     * Overwrites the person with lookup data. Names and most address text are cut to 60
     * characters, the CEP to 9 and the number to 10. City and CNAE are resolved through their
     * services by IBGE code and main CNAE code. CPF/CNPJ and state registration are stored as
     * digits only. The person needs non-null endereco and complemento, and the lookup needs an
     * endereco.
     */
    private void atualizaPessoa(Pessoa pes, DTOConsutalPessoaResp.Pessoa sel) {
        pes.setNome(ToolString.cut(sel.getNome(), 60));
        pes.setNomeFantasia(ToolString.cut(sel.getNomeFantasia(), 60));
        pes.getEndereco().setBairro(ToolString.cut(sel.getEndereco().getBairro(), 60));
        pes.getEndereco().setCep(ToolString.cut(sel.getEndereco().getCep(), 9));
        pes.getEndereco().setComplemento(ToolString.cut(sel.getEndereco().getComplemento(), 60));
        pes.getEndereco().setLogradouro(ToolString.cut(sel.getEndereco().getLogradouro(), 60));
        pes.getEndereco().setNumero(ToolString.cut(sel.getEndereco().getNumero(), 10));
        pes.getEndereco().setCidade(serviceCidadeImpl.getByCodigoIBGECompleto(sel.getEndereco().getCodigoMunicipio()));
        pes.getComplemento().setCnae(serviceCnaeImpl.getByCodigo(sel.getCnaePrincipal()));
        pes.getComplemento().setCnpj(ToolString.onlyNumbers(sel.getCpfCnpj()));
        pes.getComplemento().setInscEst(ToolString.onlyNumbers(sel.getInscricaoEstadual()));
        // The complement's active flag mirrors the person's own flag, not anything from the
        // lookup.
        pes.getComplemento().setAtivo(pes.getAtivo());
    }

    /**
     * A missing person is created by helperPessoa, but in every case the lookup data overwrites
     * the fields.
     */
    public Pessoa criaOuAtualizaPessoa(Pessoa pes, DTOConsutalPessoaResp.Pessoa sel) {
        if (pes == null) {
            pes = helperPessoa.getNew();
        }
        atualizaPessoa(pes, sel);
        return pes;
    }

    /**
     * Resolves the person in this order: the active supplier's person, then an active person with
     * that CPF/CNPJ, then a new person filled from the lookup. Existing records are only refreshed
     * when atualizarCadastro is true.
     */
    @Transactional(readOnly = true)
    public List<Fornecedor> criaOuAtualizaFornecedor(DTOConsutalPessoaResp st, boolean atualizarCadastro, Empresa empresa) {
        List<Fornecedor> fornecedores = new LinkedList<>();
        for (DTOConsutalPessoaResp.Pessoa cad : st.getPessoas()) {
            String cpfCnpj = cad.getCpfCnpj();
            String ie = cad.getInscricaoEstadual();

            Fornecedor fornecedor = serviceFornecedorImpl.getFornecedorCpfCpnjAtivo(cpfCnpj);
            Pessoa pessoa = null;
            if (fornecedor != null) {
                pessoa = fornecedor.getPessoa();
            }
            if (pessoa == null) {
                pessoa = servicePessoaImpl.getByCPFCNPJAtiva(cpfCnpj);
            }
            if (pessoa == null) {
                pessoa = helperPessoa.getNew();
                atualizaPessoa(pessoa, cad);
            }
            // Read before the optional refresh, so it holds the registration stored before this
            // lookup. For a person just created above, it already equals the lookup's digits-only
            // value.
            String ieCadastro = pessoa.getComplemento().getInscEst();
            if (atualizarCadastro) {
                atualizaPessoa(pessoa, cad);
            }
            if (fornecedor == null) {
                // A new supplier is built around the resolved person and linked to the given
                // company.
                fornecedor = helperFornecedor.build(fornecedor).criarFornecedor(pessoa, empresa);
            }
            // A supplier without billing units gets a default one. It belongs to the active person
            // matching CNPJ plus state registration, or to a new person filled from the lookup,
            // and the link is set on both sides.
            if (!TMethods.isWithData(fornecedor.getUnidadesFatForn())) {
                Pessoa pessoaUnidFat = servicePessoaImpl.getByCnpjInscricaoEstadualAtiva(cpfCnpj, ie);
                if (pessoaUnidFat == null) {
                    pessoaUnidFat = helperPessoa.getNew();
                    atualizaPessoa(pessoaUnidFat, cad);
                }
                UnidadeFatFornecedor unid = helperFornecedor.build(fornecedor).criarUnidadeFatPadrao(pessoaUnidFat);
                unid.setFornecedor(fornecedor);
                fornecedor.getUnidadesFatForn().add(unid);
            }
            // When a non-empty stored registration differs from the lookup's, one more billing
            // unit is added for the CNPJ plus the new registration. For example, stored "111" and
            // lookup "222" add a unit for the 222 person. Both this block and the previous one can
            // run in the same iteration.
            if (!TMethods.isEquals(ie, ieCadastro) && TMethods.isStrWithData(ieCadastro)) {
                Pessoa pessoaUnidFat = servicePessoaImpl.getByCnpjInscricaoEstadualAtiva(cpfCnpj, ie);
                if (pessoaUnidFat == null) {
                    pessoaUnidFat = helperPessoa.getNew();
                    atualizaPessoa(pessoaUnidFat, cad);
                }
                // A person found by CNPJ and state registration is only refreshed from the lookup
                // when atualizarCadastro is true.
                if (atualizarCadastro) {
                    atualizaPessoa(pessoaUnidFat, cad);
                }

                UnidadeFatFornecedor unid = helperFornecedor.build(fornecedor).criarUnidadeFatPadrao(pessoaUnidFat);
                unid.setFornecedor(fornecedor);
                fornecedor.getUnidadesFatForn().add(unid);
            }
            fornecedores.add(fornecedor);
        }
        return fornecedores;
    }

    /**
     * Same flow as criaOuAtualizaFornecedor, using the client service and SCompCriacaoCliente for
     * creating clients and their billing units.
     */
    @Transactional(readOnly = true)
    public List<Cliente> criaOuAtualizaCliente(DTOConsutalPessoaResp cons, boolean atualizarCadastro, Empresa empresa) {
        List<Cliente> clientes = new LinkedList<>();
        for (DTOConsutalPessoaResp.Pessoa cad : cons.getPessoas()) {
            String cpfCnpj = cad.getCpfCnpj();
            String ie = cad.getInscricaoEstadual();

            Cliente cliente = serviceClienteImpl.getClienteCpfCpnjAtivo(cpfCnpj);
            Pessoa pessoa = null;
            if (cliente != null) {
                pessoa = cliente.getPessoa();
            }
            if (pessoa == null) {
                pessoa = servicePessoaImpl.getByCPFCNPJAtiva(cpfCnpj);
            }
            if (pessoa == null) {
                pessoa = helperPessoa.getNew();
                atualizaPessoa(pessoa, cad);
            }
            String ieCadastro = pessoa.getComplemento().getInscEst();
            if (atualizarCadastro) {
                atualizaPessoa(pessoa, cad);
            }
            if (cliente == null) {
                cliente = helperCliente.criarCliente(pessoa, empresa);
            }
            if (!TMethods.isWithData(cliente.getUnidadeFatClientes())) {
                Pessoa pessoaUnidFat = servicePessoaImpl.getByCnpjInscricaoEstadualAtiva(cpfCnpj, ie);
                if (pessoaUnidFat == null) {
                    pessoaUnidFat = helperPessoa.getNew();
                    atualizaPessoa(pessoaUnidFat, cad);
                }
                UnidadeFatCliente unid = helperCliente.criarUnidadeFatPadrao(pessoaUnidFat);
                unid.setCliente(cliente);
                cliente.getUnidadeFatClientes().add(unid);
            }
            if (!TMethods.isEquals(ie, ieCadastro) && TMethods.isStrWithData(ieCadastro)) {
                Pessoa pessoaUnidFat = servicePessoaImpl.getByCnpjInscricaoEstadualAtiva(cpfCnpj, ie);
                if (pessoaUnidFat == null) {
                    pessoaUnidFat = helperPessoa.getNew();
                    atualizaPessoa(pessoaUnidFat, cad);
                }
                if (atualizarCadastro) {
                    atualizaPessoa(pessoaUnidFat, cad);
                }

                UnidadeFatCliente unid = helperCliente.criarUnidadeFatPadrao(pessoaUnidFat);
                unid.setCliente(cliente);
                cliente.getUnidadeFatClientes().add(unid);
            }
            clientes.add(cliente);
        }
        return clientes;
    }


}
