package com.fenrevio.basementorservice.service.impl.pessoatransporte;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa;

public class SCompCriacaoPessoaTransporte {

    public PessoaTransporte criarSalvarPessoaTransporte(SCompCriacaoPessoa.PessoaImport pessoaImport, Empresa empresa) {
        // DRAFT-BODY
        return null;
    }
}
