/*
 * Builds new, unsaved child-record DTOs for a client form from referenced ids. Each lookup loads
 * entities through the matching service, wraps each one in a fresh link object (NFCe company, NFCe
 * payment method, authorised person, billing unit or vehicle) and converts it to the nested
 * DTOCliente type. Lists follow the order the loading service returns. It also fetches a client's
 * latest log as a DTO. Calls share only the injected services, so they need no set order.
 */
package com.fenrevio.basementorservice.service.impl.cliente;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceiraAutorizados;
import com.fenrevio.basementor.model.vo.ClienteNFCe;
import com.fenrevio.basementor.model.vo.ClienteNFCeMeioPagamento;
import com.fenrevio.basementor.model.vo.ClienteVeiculo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogCliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.logcliente.ServiceLogClienteImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.tipopagamentonfe.ServiceTipoPagamentoNFeImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.touchvomodel.vo.cliente.web.DTOCliente;
import com.fenrevio.touchvomodel.vo.logcliente.web.DTOLogCliente;

import java.util.LinkedList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SCompCliente extends ServiceGenericImpl {

    private final ServiceEmpresaImpl serviceEmpresa;
    private final ServiceTipoPagamentoNFeImpl serviceTipoPagamentoNFe;
    private final ServicePessoaImpl servicePessoa;
    private final ServiceCategoriaPessoaImpl serviceCategoriaPessoa;
    private final ServiceLogClienteImpl serviceLogCliente;
    private final ServiceVeiculoImpl serviceVeiculo;

    /**
     * Loads the companies for the given ids and returns one active ClienteNFCe DTO per company,
     * e.g. ids {3, 7} yield two DTOs each carrying ATIVO. Nothing is saved here, and a null list
     * from gets gives an empty list rather than null.
     */
    public List<DTOCliente.DTOClienteNFCe> getTipoNotaNFCe(Long[] identificadores) throws ExceptionObjNotFound {
        List<Empresa> empresas =
                serviceEmpresa.gets(identificadores);
        List<DTOCliente.DTOClienteNFCe> result = new LinkedList<>();
        if (isNotNull(empresas)) {
            for (Empresa empresa : empresas) {
                ClienteNFCe vo = new ClienteNFCe();
                vo.setEmpresa(empresa);
                // New links start active so the form shows them as enabled before the user edits
                // them.
                vo.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
                result.add(buildToDTOGeneric(
                        vo, DTOCliente.DTOClienteNFCe.class
                ));
            }
        }
        return result;
    }

    /**
     * Same pattern as getTipoNotaNFCe, applied to NFe payment types: one active
     * ClienteNFCeMeioPagamento DTO per loaded type, and an empty list when gets returns null.
     */
    public List<DTOCliente.DTOClienteNFCeMeioPagamento> getMeioPagamentoNFCe(Long[] identificadores) throws ExceptionObjNotFound {
        List<TipoPagamentoNFe> tiposPagNFe =
                serviceTipoPagamentoNFe.gets(identificadores);
        List<DTOCliente.DTOClienteNFCeMeioPagamento> result = new LinkedList<>();
        if (isNotNull(tiposPagNFe)) {
            for (TipoPagamentoNFe tipoPagNFe : tiposPagNFe) {
                ClienteNFCeMeioPagamento vo = new ClienteNFCeMeioPagamento();
                vo.setTipoPagamentoNFe(tipoPagNFe);
                vo.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
                result.add(buildToDTOGeneric(
                        vo, DTOCliente.DTOClienteNFCeMeioPagamento.class
                ));
            }
        }
        return result;
    }

    /**
     * Same pattern for people authorised on the client's financial record: each loaded Pessoa
     * becomes an active ClienteFichaFinanceiraAutorizados DTO, unsaved.
     */
    public List<DTOCliente.DTOClienteFichaFinanceiraAutorizados> getPessoaAutorizada(Long[] idPessoas) throws ExceptionObjNotFound {
        List<Pessoa> pessoas =
                servicePessoa.gets(idPessoas);
        List<DTOCliente.DTOClienteFichaFinanceiraAutorizados> result = new LinkedList<>();
        if (isNotNull(pessoas)) {
            for (Pessoa pessoa : pessoas) {
                ClienteFichaFinanceiraAutorizados vo = new ClienteFichaFinanceiraAutorizados();
                vo.setPessoa(pessoa);
                vo.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
                result.add(buildToDTOGeneric(
                        vo, DTOCliente.DTOClienteFichaFinanceiraAutorizados.class
                ));
            }
        }
        return result;

    }


    /**
     * The category is loaded once, even when no people are found, and the same CategoriaPessoa
     * instance is shared by every billing unit built. Unlike the NFCe and authorised-person
     * lookups, no active flag is set on these units.
     */
    public List<DTOCliente.DTOUnidadeFatCliente> getUnidadeFaturamento(Long[] idPessoas, Long idCategoriaPessoa) throws ExceptionObjNotFound {
        List<Pessoa> pessoas = servicePessoa.gets(idPessoas);
        CategoriaPessoa categoriaPes = serviceCategoriaPessoa.get(idCategoriaPessoa);
        List<DTOCliente.DTOUnidadeFatCliente> result = new LinkedList<>();
        if (isNotNull(pessoas)) {
            for (Pessoa pessoa : pessoas) {
                UnidadeFatCliente vo = new UnidadeFatCliente();
                vo.setPessoa(pessoa);
                vo.setCategoriaPessoa(categoriaPes);
                result.add(buildToDTOGeneric(vo, DTOCliente.DTOUnidadeFatCliente.class));
            }
        }
        return result;
    }


    /**
     * Wraps each loaded vehicle in a ClienteVeiculo DTO; as with billing units, no active flag is
     * set.
     */
    public List<DTOCliente.DTOClienteVeiculo> getVeiculo(Long[] identificadores) throws ExceptionObjNotFound {
        List<Veiculo> veiculos = serviceVeiculo.gets(identificadores);
        List<DTOCliente.DTOClienteVeiculo> result = new LinkedList<>();
        if (isNotNull(veiculos)) {
            for (Veiculo veiculo : veiculos) {
                ClienteVeiculo vo = new ClienteVeiculo();
                vo.setVeiculo(veiculo);
                result.add(buildToDTOGeneric(vo, DTOCliente.DTOClienteVeiculo.class));
            }
        }
        return result;
    }

    /**
     * Returns null when the client has no log, so callers must check the result before using it.
     */
    public DTOLogCliente buscarUltimoLogCliente(Cliente cliente) {
        LogCliente log = serviceLogCliente.getLastLogCliente(cliente);
        if (isNotNull(log)) {
            return buildToDTOGeneric(log, DTOLogCliente.class);
        }
        return null;
    }

}
