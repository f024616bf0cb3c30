package com.fenrevio.basementorservice.service.impl.pessoatransporte;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementorservice.dao.impl.DaoPessoaTransporteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa;

import org.springframework.stereotype.Service;

/**
 * Registers a party of a transport document (sender, receiver, shipper...) from imported data: the
 * person is created or updated by SCompCriacaoPessoa, and gets a transport record with one active
 * billing unit at the person's address when it has none yet.
 */
@Service
public class SCompCriacaoPessoaTransporte extends ServiceGenericImpl {

    private final SCompCriacaoPessoa scompCriacaoPessoa;
    private final DaoPessoaTransporteImpl daoPessoaTransporte;

    public SCompCriacaoPessoaTransporte(SCompCriacaoPessoa scompCriacaoPessoa, DaoPessoaTransporteImpl daoPessoaTransporte) {
        this.scompCriacaoPessoa = scompCriacaoPessoa;
        this.daoPessoaTransporte = daoPessoaTransporte;
    }

    /**
     * The saved transport record of the imported person, reused when the person already has one.
     * Its billing units always hold at least one, so callers may take the first.
     */
    public PessoaTransporte criarSalvarPessoaTransporte(SCompCriacaoPessoa.PessoaImport dados, Empresa empresa) {
        Pessoa pessoa = scompCriacaoPessoa.criarESalvarPessoa(dados);
        PessoaTransporte pessoaTransporte = daoPessoaTransporte.findByPessoa(pessoa);
        if (pessoaTransporte == null) {
            pessoaTransporte = new PessoaTransporte();
            pessoaTransporte.setPessoa(pessoa);
        }
        if (!isWithData(pessoaTransporte.getUnidadeFatTransporte())) {
            UnidadeFatTransporte unidade = new UnidadeFatTransporte();
            unidade.setPessoaTransporte(pessoaTransporte);
            unidade.setEndereco(copiarEndereco(pessoa.getEndereco()));
            unidade.setAtivo((short) 1);
            pessoaTransporte.getUnidadeFatTransporte().add(unidade);
        }
        return daoPessoaTransporte.saveOrUpdate(pessoaTransporte);
    }

    /**
     * The unit keeps its own address, starting as a copy of the person's.
     */
    private Endereco copiarEndereco(Endereco origem) {
        Endereco endereco = new Endereco();
        if (origem != null) {
            endereco.setLogradouro(origem.getLogradouro());
            endereco.setNumero(origem.getNumero());
            endereco.setComplemento(origem.getComplemento());
            endereco.setBairro(origem.getBairro());
            endereco.setCep(origem.getCep());
            endereco.setCidade(origem.getCidade());
            endereco.setReferencia(origem.getReferencia());
        }
        return endereco;
    }
}
