/*
 * Builds a Pessoa from an imported record holding a document, names, phone, email and address. It
 * reuses the active Pessoa stored under the same CPF/CNPJ, or starts a new one with an empty
 * address and complement. criarPessoa only fills the object in memory, and criarESalvarPessoa
 * passes that result to ServicePessoaImpl.saveOrUpdate. The city is looked up by the address's
 * municipality code through ServiceCidadeImpl.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoPessoa extends ServiceGenericImpl {


    final ServicePessoaImpl servicePessoaImpl;
    final ServiceCidadeImpl serviceCidadeImpl;

    public SCompCriacaoPessoa(ServicePessoaImpl servicePessoaImpl, ServiceCidadeImpl serviceCidadeImpl) {
        this.servicePessoaImpl = servicePessoaImpl;
        this.serviceCidadeImpl = serviceCidadeImpl;
    }

    /**
     * Persists whatever criarPessoa built, new or reused, and returns the object given back by
     * saveOrUpdate.
     */
    public Pessoa criarESalvarPessoa(SCompCriacaoPessoa.PessoaImport pessoaImport) {
        return servicePessoaImpl.saveOrUpdate(criarPessoa(pessoaImport));
    }

    public Pessoa criarPessoa(SCompCriacaoPessoa.PessoaImport pessoa) {
        String doc = pessoa.cnpjCpf;

        // Only an active record is reused, so a document that exists only on an inactive Pessoa
        // leads to a brand-new Pessoa.
        Pessoa pes = servicePessoaImpl.getByCPFCNPJAtiva(doc);

        // A new Pessoa gets today's registration and relationship-start dates, active status, and
        // an empty Endereco and Complemento so the setters below never meet a null; a reused one
        // keeps its own dates.
        if (pes == null) {
            pes = new Pessoa();
            pes.setDataCadastro(new Date());
            pes.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
            pes.setDataInicioRelacionamento(new Date());
            pes.setEndereco(new Endereco());
            pes.setComplemento(new Complemento());
        }

        // The legal name is always overwritten, but the trade name is filled only when the stored
        // one is blank, so an existing trade name survives re-imports.
        pes.setNome(pessoa.razaoSocial);
        if (!ToolMethods.isStrWithData(pes.getNomeFantasia())) {
            pes.setNomeFantasia(pessoa.nomeFantasia);
        }

        // The document goes into the cnpj field whether it is a CPF or a CNPJ; state registration
        // and phone are overwritten even when the import leaves them null.
        pes.getComplemento().setCnpj(doc);
        pes.getComplemento().setInscEst(pessoa.inscricaoEstadual);
        pes.getComplemento().setFone1(pessoa.telefone);

        // With an email, the main address is replaced and the first EmailPessoa is rewritten, or
        // created when the list is empty; e.g. stored [a@x, b@x] and imported c@x gives [c@x,
        // b@x].
        if (ToolMethods.isStrWithData(pessoa.email)) {
            pes.getComplemento().setEmailPrincipal(pessoa.email);
            EmailPessoa em = new EmailPessoa();
            if (!pes.getComplemento().getEmails().isEmpty()) {
                em = pes.getComplemento().getEmails().getFirst();
            } else {
                pes.getComplemento().getEmails().add(em);
            }
            em.setEmail(pessoa.email);
            em.setComplemento(pes.getComplemento());
        }

        // The import must carry an endereco, since its fields are read unguarded; complement,
        // reference and note change only when the import has text for them.
        pes.getEndereco().setBairro(pessoa.endereco.bairro);
        pes.getEndereco().setCep(pessoa.endereco.cep);
        pes.getEndereco().setCidade(this.serviceCidadeImpl.getByCodigoIBGECompleto(pessoa.endereco.codigoMunicipio));
        if (ToolMethods.isStrWithData(pessoa.endereco.complemento)) {
            pes.getEndereco().setComplemento(pessoa.endereco.complemento);
        }
        pes.getEndereco().setLogradouro(pessoa.endereco.logradouro);
        pes.getEndereco().setNumero(pessoa.endereco.numero);

        if (ToolMethods.isStrWithData(pessoa.endereco.referencia)) {
            pes.getEndereco().setReferencia(pessoa.endereco.referencia);
        }
        if (ToolMethods.isStrWithData(pessoa.endereco.observacao)) {
            pes.getEndereco().setObservacao(pessoa.endereco.observacao);
        }

        return pes;
    }

    public record PessoaImport(String cnpjCpf,
                               String inscricaoEstadual,
                               String razaoSocial,
                               String nomeFantasia,
                               String telefone,
                               EnderecoImport endereco,
                               String email) {
    }

    public record EnderecoImport(String logradouro,
                                 String numero,
                                 String complemento,
                                 String bairro,
                                 String codigoMunicipio,
                                 String descricaoMunicipio,
                                 String referencia,
                                 String observacao,
                                 String cep,
                                 String siglaUF
    ) {
    }

}
