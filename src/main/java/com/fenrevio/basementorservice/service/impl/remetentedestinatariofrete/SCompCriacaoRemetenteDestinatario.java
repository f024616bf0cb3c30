/*
 * Finds or creates the sender/recipient pairing used for freight. Imported person data is first
 * turned into saved PessoaTransporte records through the injected transport-person creator. The
 * first UnidadeFatTransporte of each side is then used to look up an existing
 * RemetenteDestinatarioFrete. Only when none is found is a new one built and saved, so repeating a
 * call with the same pair reuses the stored pairing.
 */
package com.fenrevio.basementorservice.service.impl.remetentedestinatariofrete;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementor.model.vo.RemetenteDestinatarioFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.categoriapessoa.ServiceCategoriaPessoaImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.SCompCriacaoPessoa;
import com.fenrevio.basementorservice.service.impl.pessoatransporte.SCompCriacaoPessoaTransporte;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoRemetenteDestinatario extends ServiceGenericImpl {

    /**
     * Creates and saves the PessoaTransporte records for both ends of the pairing from imported
     * data.
     */
    final SCompCriacaoPessoaTransporte scompCriacaoPessoa;
    final ServiceRemetenteDestinatarioFreteImpl serviceRemetenteDestinatarioFreteImpl;
    final ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl;

    public SCompCriacaoRemetenteDestinatario(SCompCriacaoPessoaTransporte scompCriacaoPessoa,
                                             ServiceRemetenteDestinatarioFreteImpl serviceRemetenteDestinatarioFreteImpl,
                                             ServiceCategoriaPessoaImpl serviceCategoriaPessoaImpl) {
        this.scompCriacaoPessoa = scompCriacaoPessoa;
        this.serviceRemetenteDestinatarioFreteImpl = serviceRemetenteDestinatarioFreteImpl;
        this.serviceCategoriaPessoaImpl = serviceCategoriaPessoaImpl;
    }

    /**
     * Both persons are saved before the lookup, so they stay saved even when an existing pairing
     * is returned. The lookup and any new record use only the first unidade of each person.
     */
    public RemetenteDestinatarioFrete criarRemetentenDestinatario(
            SCompCriacaoPessoa.PessoaImport dadosRemetente,
            SCompCriacaoPessoa.PessoaImport dadosDestinatario,
            Empresa empresa) {
        PessoaTransporte remetente = scompCriacaoPessoa.criarSalvarPessoaTransporte(dadosRemetente, empresa);
        PessoaTransporte destinatario = scompCriacaoPessoa.criarSalvarPessoaTransporte(dadosDestinatario, empresa);

        RemetenteDestinatarioFrete remDest = serviceRemetenteDestinatarioFreteImpl.findRemetenteDestinatarioPessoaRemDest(
                remetente.getUnidadeFatTransporte().getFirst(), destinatario.getUnidadeFatTransporte().getFirst());

        // A new pairing gets whatever category serviceCategoriaPessoaImpl.getFirst() returns, the
        // current time as its registration date, and the given empresa. The instance returned by
        // saveOrUpdate replaces the local one, so the caller receives the saved entity.
        if (remDest == null) {
            remDest = new RemetenteDestinatarioFrete();
            remDest.setCategoriaPessoa(serviceCategoriaPessoaImpl.getFirst());
            remDest.setDataCadastro(new Date());
            remDest.setEmpresa(empresa);
            remDest.setPessoaDestinatario(destinatario.getUnidadeFatTransporte().getFirst());
            remDest.setPessoaRemetente(remetente.getUnidadeFatTransporte().getFirst());
            remDest = serviceRemetenteDestinatarioFreteImpl.saveOrUpdate(remDest);
        }

        return remDest;
    }


    /**
     * Does the same find-or-create as criarRemetentenDestinatario, but for persons the caller
     * already holds, so no person records are created or saved here.
     */
    public RemetenteDestinatarioFrete criarSalvarRemetentenDestinatario(
            PessoaTransporte remetente,
            PessoaTransporte destinatario,
            Empresa empresa) {
        RemetenteDestinatarioFrete remDest = serviceRemetenteDestinatarioFreteImpl.findRemetenteDestinatarioPessoaRemDest(
                remetente.getUnidadeFatTransporte().getFirst(), destinatario.getUnidadeFatTransporte().getFirst());

        if (remDest == null) {
            remDest = new RemetenteDestinatarioFrete();
            remDest.setCategoriaPessoa(serviceCategoriaPessoaImpl.getFirst());
            remDest.setDataCadastro(new Date());
            remDest.setEmpresa(empresa);
            remDest.setPessoaDestinatario(destinatario.getUnidadeFatTransporte().getFirst());
            remDest.setPessoaRemetente(remetente.getUnidadeFatTransporte().getFirst());
            remDest = serviceRemetenteDestinatarioFreteImpl.saveOrUpdate(remDest);
        }

        return remDest;
    }

    /**
     * Exposes the person creator so a caller can save a PessoaTransporte first and then pass it to
     * criarSalvarRemetentenDestinatario.
     */
    public PessoaTransporte criarSalvarPessoaTransporte(SCompCriacaoPessoa.PessoaImport dados, Empresa empresa) {
        return scompCriacaoPessoa.criarSalvarPessoaTransporte(dados, empresa);
    }

}
