/*
 * Assembles Cliente aggregates in memory and, in two methods, saves them. criarCliente and
 * criarSalvarClienteUnidadeFat build a client with new billing, financial and financial-record
 * parts plus one default billing unit for the client's own Pessoa; the latter also saves and
 * returns the saved unit. criarSalvarCliente creates or reuses a Pessoa from import data, reuses
 * that person's existing client when one is found, fills empty reference data with the first
 * available record of each kind, ensures a default billing unit and saves. criarUnidadeFat builds
 * a secondary billing unit around a new secondary Pessoa.
 */
package com.fenrevio.basementorservice.service.impl.cliente;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.categoriacbsibs.ServiceCategoriaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa;
import com.fenrevio.basementorservice.service.impl.regiao.ServiceRegiaoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tipocontribuintecbsibs.ServiceTipoContribuinteCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class SCompCriacaoCliente extends ServiceGenericImpl {

    /**
     * All dependencies are final and set once by the constructor, so Spring injects them at
     * creation and the component holds no per-call state.
     */
    final SCompCriacaoPessoa scompCriacaoPessoa;
    final ServiceClienteImpl serviceClienteImpl;
    final ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;
    final ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl;
    final ServiceRepresentanteImpl serviceRepresentanteImpl;
    final ServiceCategoriaCbsIbsImpl serviceCategoriaCbsIbsImpl;
    final ServiceTipoContribuinteCbsIbsImpl serviceTipoContribuinteCbsIbsImpl;
    final ServiceRegiaoImpl serviceRegiaoImpl;
    final ServiceTipoFreteImpl serviceTipoFreteImpl;

    public SCompCriacaoCliente(
            SCompCriacaoPessoa scompCriacaoPessoa,
            ServiceClienteImpl serviceClienteImpl,
            ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl,
            ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl,
            ServiceRepresentanteImpl serviceRepresentanteImpl,
            ServiceCategoriaCbsIbsImpl serviceCategoriaCbsIbsImpl,
            ServiceTipoContribuinteCbsIbsImpl serviceTipoContribuinteCbsIbsImpl,
            ServiceRegiaoImpl serviceRegiaoImpl,
            ServiceTipoFreteImpl serviceTipoFreteImpl) {
        this.scompCriacaoPessoa = scompCriacaoPessoa;
        this.serviceClienteImpl = serviceClienteImpl;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
        this.serviceClassificacaoClientesImpl = serviceClassificacaoClientesImpl;
        this.serviceRepresentanteImpl = serviceRepresentanteImpl;
        this.serviceCategoriaCbsIbsImpl = serviceCategoriaCbsIbsImpl;
        this.serviceTipoContribuinteCbsIbsImpl = serviceTipoContribuinteCbsIbsImpl;
        this.serviceRegiaoImpl = serviceRegiaoImpl;
        this.serviceTipoFreteImpl = serviceTipoFreteImpl;
    }

    /**
     * Marks the unit as the default (1) and not used as delivery address (0); client and category
     * are left unset here and are filled by the Cliente overload.
     */
    public UnidadeFatCliente criarUnidadeFatPadrao(Pessoa p) {
        UnidadeFatCliente vo = new UnidadeFatCliente();
        vo.setPessoa(p);
        vo.setUnidadeFatPadrao((short) 1);
        vo.setUsarComoEnderecoEnt((short) 0);
        return vo;
    }

    /**
     * Requires c.getFaturamento() to be non-null, since the unit copies its CategoriaPessoa;
     * criarCliente and criarSalvarClienteUnidadeFat set the faturamento before calling this.
     */
    public UnidadeFatCliente criarUnidadeFatPadrao(Cliente c) {
        Pessoa p = c.getPessoa();
        UnidadeFatCliente vo = criarUnidadeFatPadrao(p);
        vo.setCategoriaPessoa(c.getFaturamento().getCategoriaPessoa());
        vo.setCliente(c);
        return vo;
    }

    /**
     * A unit whose Pessoa matches the client's Pessoa under ToolMethods.isEquals is returned as
     * is, so calling this twice adds only one default unit; otherwise a new default unit is
     * appended, which needs a non-null, modifiable unit list.
     */
    public UnidadeFatCliente criarAddUnidadeFatPadrao(Cliente c) {
        Optional<UnidadeFatCliente> found = c.getUnidadeFatClientes().stream().filter(i -> ToolMethods.isEquals(i.getPessoa(), c.getPessoa())).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        UnidadeFatCliente vo = criarUnidadeFatPadrao(c);
        c.getUnidadeFatClientes().add(vo);
        return vo;
    }

    /**
     * Builds a non-default unit (0) with a new secondary Pessoa that copies only the client's name
     * and CNPJ, starts the relationship now and gets an empty Endereco. The client's Pessoa must
     * have a Complemento, and the unit is not added to the client's list, so the caller must add
     * it.
     */
    public UnidadeFatCliente criarUnidadeFat(Cliente c) {
        Pessoa p = c.getPessoa();
        UnidadeFatCliente vo = new UnidadeFatCliente();
        vo.setUnidadeFatPadrao((short) 0);
        //cria pessoa
        Pessoa pu = new Pessoa();
        pu.setNome(p.getNome());
        pu.setDataInicioRelacionamento(new Date());
        pu.setTipoPessoa(EnumConstTipoPessoa.PESSOA_SECUNDARIA.value);
        vo.setPessoa(pu);
        //cria endereco
        Endereco end = new Endereco();
        pu.setEndereco(end);
        //cria complemento
        Complemento comp = new Complemento();
        comp.setCnpj(p.getComplemento().getCnpj());
        pu.setComplemento(comp);

        vo.setCategoriaPessoa(c.getFaturamento().getCategoriaPessoa());
        vo.setCliente(c);
        return vo;
    }

    /**
     * Faturamento is set before criarUnidadeFatPadrao(f) because that call reads its
     * CategoriaPessoa; reversing the order would fail on a null faturamento.
     */
    public Cliente criarCliente(Pessoa p, Empresa empresa) {
        Cliente f = new Cliente();
        f.setDataCadastro(new Date());
        f.setEmpresa(empresa);
        f.setPessoa(p);
        f.setFaturamento(new ClienteFaturamento());
        f.setFinanceiro(new ClienteFinanceiro());
        f.setFichaFinanceira(new ClienteFichaFinanceira());
        UnidadeFatCliente unidade = criarUnidadeFatPadrao(f);
        f.setUnidadeFatClientes(TMethods.toList(unidade));
        return f;
    }

    /**
     * Builds the same client as criarCliente, then saves it and returns the first unit of the
     * returned client, so it relies on saveOrUpdate returning the client with its unit list;
     * List.getFirst throws if that list is empty.
     */
    public UnidadeFatCliente criarSalvarClienteUnidadeFat(Pessoa p, Empresa empresa) {
        Cliente f = new Cliente();
        f.setDataCadastro(new Date());
        f.setEmpresa(empresa);
        f.setPessoa(p);
        f.setFaturamento(new ClienteFaturamento());
        f.setFinanceiro(new ClienteFinanceiro());
        f.setFichaFinanceira(new ClienteFichaFinanceira());
        UnidadeFatCliente unidade = criarUnidadeFatPadrao(f);
        f.setUnidadeFatClientes(TMethods.toList(unidade));
        f = serviceClienteImpl.saveOrUpdate(f);
        return f.getUnidadeFatClientes().getFirst();
    }


    /**
     * The Pessoa is created or saved first so its identifier can be used to find an existing
     * client before anything else is filled in.
     */
    public UnidadeFatCliente criarSalvarCliente(SCompCriacaoPessoa.PessoaImport dadosImportacao, Empresa empresa) {
        Pessoa pessoa = scompCriacaoPessoa.criarESalvarPessoa(dadosImportacao);
        Cliente cliente = null;
        // Only a Pessoa that already has an identifier can belong to a saved client, so the lookup
        // is skipped otherwise.
        if (ToolMethods.isWithData(pessoa.getIdentificador())) {
            cliente = serviceClienteImpl.findClienteByPessoa(pessoa);
        }

        // The registration date is set only for a newly created client; a reused client keeps its
        // own.
        if (cliente == null) {
            cliente = new Cliente();
            cliente.setDataCadastro(new Date());
        }
        cliente.setPessoa(pessoa);
        cliente.setAtivo((short) 1);
        cliente.setEmpresa(empresa);
        cliente.setFaturamento(new ClienteFaturamento());
        cliente.setFichaFinanceira(new ClienteFichaFinanceira());
        cliente.setFinanceiro(new ClienteFinanceiro());
        // Each reference still empty is filled with the first record its service returns, e.g. the
        // first CBS/IBS category.
        if (cliente.getFaturamento().getCategoriaCbsIbs() == null) {
            cliente.getFaturamento().setCategoriaCbsIbs(serviceCategoriaCbsIbsImpl.getFirst());
        }
        if (cliente.getFaturamento().getTipoContribuinteCbsIbs() == null) {
            cliente.getFaturamento().setTipoContribuinteCbsIbs(serviceTipoContribuinteCbsIbsImpl.getFirst());
        }

        // The representative linked to the company is preferred; the first representative is used
        // only when the company has none.
        if (cliente.getFaturamento().getRepresentante() == null) {
            cliente.getFaturamento().setRepresentante(serviceRepresentanteImpl.findByEmpresa(empresa.getIdentificador()));
            if (cliente.getFaturamento().getRepresentante() == null) {
                cliente.getFaturamento().setRepresentante(serviceRepresentanteImpl.getFirst());
            }
        }

        if (cliente.getFaturamento().getTipoFrete() == null) {
            cliente.getFaturamento().setTipoFrete(serviceTipoFreteImpl.getFirst());
        }

        if (cliente.getFaturamento().getCategoriaPessoa() == null) {
            cliente.getFaturamento().setCategoriaPessoa(serviceCategoriaPessoaImpl.getFirst());
        }
        if (cliente.getRegiao() == null) {
            cliente.setRegiao(serviceRegiaoImpl.getFirst());
        }

        if (cliente.getClassificacaoClientes() == null) {
            cliente.setClassificacaoClientes(serviceClassificacaoClientesImpl.getFirst());
        }

        // Adding the default unit before saving makes it persist together with the client; the
        // second call on the saved instance finds that unit by matching Pessoa and returns it
        // instead of adding another.
        criarAddUnidadeFatPadrao(cliente);
        cliente = serviceClienteImpl.saveOrUpdate(cliente);
        return criarAddUnidadeFatPadrao(cliente);
    }

}
