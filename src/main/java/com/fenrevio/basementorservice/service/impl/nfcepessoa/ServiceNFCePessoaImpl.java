/*
 * Before an NFCe person record is saved, makes sure a customer exists for its CPF/CNPJ. When no
 * customer is found, it reuses the person with that document or creates a new one, copies the NFCe
 * address, contact and tax fields onto it, and builds a new Cliente. That Cliente gets financial,
 * financial-file, billing and default billing-unit children, with defaults taken from the
 * company's NFCe options, and is saved through the client service. Two helpers derive the state
 * ICMS contributor status and the natural/legal person type. An ExceptionInvalidData raised during
 * this work is logged and rethrown as an ExceptionRuntimeBase.
 */
package com.fenrevio.basementorservice.service.impl.nfcepessoa;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaDadosFinanceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoNFCePessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;

import java.sql.Timestamp;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePessoaImpl extends ServiceGenericEntityImpl<NFCePessoa, Long, DaoNFCePessoaImpl> {

    @Autowired
    private ServiceClienteImpl serviceCliente;
    @Autowired
    private ServicePessoaImpl servicePessoa;
    @Autowired
    private InterfaceStaticObjects sharedData;

    @Autowired
    public ServiceNFCePessoaImpl(DaoNFCePessoaImpl genericDao) {
        super(genericDao);
    }

    @Override
    public NFCePessoa beforeSave(NFCePessoa aux) {
        // The conversion only has side effects and the same entity is returned. The checked
        // ExceptionInvalidData is wrapped in ExceptionRuntimeBase because this override declares
        // no checked exception, so the failure still leaves beforeSave.
        try {
            converterNFCePessoaInUnidadeFatCliente(aux);
            return aux;
        } catch (ExceptionInvalidData ex) {
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }

    private void converterNFCePessoaInUnidadeFatCliente(NFCePessoa np) throws ExceptionInvalidData {
        // A null record is ignored and no customer is created.
        if (np != null) {
            String cnpj = np.getCpfCnpj();
            Cliente cliente = serviceCliente.getClienteCpfCpnj(cnpj);
            // An existing customer for the document ends the work, so repeated NFCe records with
            // the same CPF/CNPJ don't create extra customers.
            if (cliente != null) {
                return;
            }
            Pessoa p = servicePessoa.getByCPFCNPJ(np.getCpfCnpj());
            Endereco e;
            Complemento c;
            PessoaDadosFinanceiros df;
            // If a person with the document exists but has no customer, its own address,
            // complement and financial data objects are reused and overwritten. Otherwise new
            // empty instances are created.
            if (p == null) {
                p = new Pessoa();
                e = new Endereco();
                c = new Complemento();
                df = new PessoaDadosFinanceiros();
            } else {
                e = p.getEndereco();
                c = p.getComplemento();
                df = p.getPessoaDadosFinanceiros();
            }
            // These values are set even on a reused person: it is made active, its registration
            // date becomes now, its type becomes primary and it gets a new GeracaoContaPessoa.
            p.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
            p.setDataCadastro(new Date());
            p.setNome(np.getNome());
            p.setNomeFantasia(np.getNomeFantasia());
            p.setTipoPessoa(EnumConstTipoPessoa.PESSOA_PRIMARIA.value);
            p.setPessoaDadosFinanceiros(df);
            p.setContasPessoa(new GeracaoContaPessoa());
            e.setBairro(np.getBairro());
            e.setCep(np.getCep());
            e.setCidade(np.getCidade());
            e.setComplemento(np.getComplemento());
            e.setLogradouro(np.getLogradouro());
            e.setNumero(np.getNumero());
            e.setObservacao(np.getObservacao());
            e.setReferencia(np.getReferencia());
            p.setEndereco(e);
            c.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
            c.setCel1(np.getCel1());
            c.setCel2(np.getCel2());
            c.setFone1(np.getFone1());
            c.setFone2(np.getFone2());
            c.setInscEst(np.getInscricaoEstadual());
            c.setInscricaoMunicipal(np.getInscricaoMunicipal());
            c.setCnpj(np.getCpfCnpj());
            c.setPassaporte(np.getPassaporte());
            // The address city and its UF are dereferenced here, so both must be set. For example,
            // state registration "ISENTO" with UF "SP" yields ISENTO.
            c.setContribuinteEstado(getContribuinteEstado(c.getInscEst(), e.getCidade().getUf().getSigla()));
            // This uses the raw cnpj read before the lookup, which is the same value the
            // complement stores.
            c.setTipoPessoa(getTipoPessoa(cnpj));
            c.setDataNascimento(np.getDataNascimento());
            // Complement and person reference each other, and both links are set before the
            // customer is built.
            c.setPessoa(p);
            p.setComplemento(c);

            // The region, classification, category, representative and freight defaults all come
            // from the NFCe options of the record's company.
            NFCeOpcoes opcoesNFCe = sharedData.getOpcoesNFCe(np.getEmpresa());

            // This is always a new customer, because an existing one caused the early return
            // above.
            cliente = new Cliente();
            cliente.setEmpresa(np.getEmpresa());
            cliente.setDataCadastro(new Date());
            cliente.setRegiao(opcoesNFCe.getRegiao());
            cliente.setClassificacaoClientes(opcoesNFCe.getClassificacaoClientes());
            cliente.setPessoa(p);
            cliente.setAtivo((short) 1);

            ClienteFinanceiro cf = new ClienteFinanceiro();
            cf.setCliente(cliente);
            // A new NFCe customer starts not enabled for purchases (0).
            cf.setHabilParaCompra(0);
            cf.setObservacao("Cliente cadastrado no Touch NFCe");
            ClienteFichaFinanceira cff = new ClienteFichaFinanceira();
            cff.setCliente(cliente);
            ClienteFaturamento cfa = new ClienteFaturamento();
            cfa.setCliente(cliente);
            cfa.setCategoriaPessoa(opcoesNFCe.getCategoriaPessoa());
            cfa.setRepresentante(opcoesNFCe.getRepresentante());
            cfa.setTipoFrete(opcoesNFCe.getTipoFrete());
            cfa.setTipoConsumidor((short) 1);

            // The CBS/IBS category and contributor type come straight from the NFCe record and not
            // from the options.
            cfa.setCategoriaCbsIbs(np.getCategoriaCbsIbs());
            cfa.setTipoContribuinteCbsIbs(np.getTipoContribuinteCbsIbs());

            cliente.setFinanceiro(cf);
            cliente.setFaturamento(cfa);
            cliente.setFichaFinanceira(cff);

            // A single billing unit is flagged as the default (1), shares the billing category and
            // is appended to the customer's unit list, which must already exist.
            UnidadeFatCliente u = new UnidadeFatCliente();
            u.setCliente(cliente);
            u.setUnidadeFatPadrao((short) 1);
            u.setCategoriaPessoa(opcoesNFCe.getCategoriaPessoa());
            u.setPessoa(p);
            cliente.getUnidadeFatClientes().add(u);

            cliente.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
            cliente.setPessoa(p);
            // Only the customer is passed to saveOrUpdate. The person and all child objects are
            // reachable only through its references.
            serviceCliente.saveOrUpdate(cliente);
        }
    }

    /**
     * Rules in order: UF "EX" (ignoring case), or a null or blank registration, gives
     * NAO_CONTRIBUINTE. "ISENTO" (ignoring case, not trimmed) gives ISENTO. Anything else gives
     * CONTRIBUINTE. For example, "123" with UF "EX" is NAO_CONTRIBUINTE, because the UF is checked
     * first.
     */
    private Short getContribuinteEstado(String inscEst, String uf) {
        if ((uf != null && uf.equalsIgnoreCase("EX")) || inscEst == null || inscEst.trim().length() == 0) {
            return EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId();
        }
        if (inscEst.equalsIgnoreCase("ISENTO")) {
            return EnumConstContrEstadoIcms.ISENTO.getEnumId();
        }
        return EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId();
    }

    /**
     * Only a trimmed length of 11 counts as a natural person. For example, "12345678901" gives
     * FISICA, while a 14-character CNPJ or any other length gives JURIDICA.
     */
    private Short getTipoPessoa(String cpfCpj) {
        if (cpfCpj.trim().length() == 11) {
            return EnumConstTipoPessoaComplementar.FISICA.getEnumId();
        } else {
            return EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
        }
    }
}
