/*
 * Service for meeting minutes (AtaReuniao). Before saving, it links each participant, agenda item,
 * previous meeting and linked record back to the minutes. Two helpers build DTO rows, one from a
 * Pessoa fetched by id and one from another AtaReuniao fetched by id.
 */
package com.fenrevio.basementorservice.service.impl.atareuniao;

import com.fenrevio.basementor.model.vo.AtaReuniao;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoAtaReuniaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.touchvomodel.vo.atareuniao.web.DTOAtaReuniao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtaReuniaoImpl extends ServiceGenericEntityImpl<AtaReuniao, Long, DaoAtaReuniaoImpl> {

    ServicePessoaImpl servicePessoa;


    @Autowired
    public ServiceAtaReuniaoImpl(DaoAtaReuniaoImpl dao, ServicePessoaImpl servicePessoa) {
        super(dao);
        this.servicePessoa = servicePessoa;
    }

    /**
     * Each of the four child collections must be non-null here, because forEach is called on them
     * without a check.
     */
    @Override
    public AtaReuniao beforeSave(AtaReuniao a) {

        a.getParticipantes().forEach(i -> i.setAtaReuniao(a));
        a.getPautas().forEach(i -> i.setAtaReuniao(a));
        a.getReunioesAnteriores().forEach(i -> i.setAtaReuniao(a));
        a.getRegVinculados().forEach(i -> i.setAtaReuniao(a));

        return a;
    }

    /**
     * The person's name fills both the name and participant fields. The document comes from the
     * cnpj of the person's complemento, so that complemento must be present.
     */
    public DTOAtaReuniao.DTOAtaReuniaoParticipante getParticipante(Long idPessoa){
        Pessoa p = servicePessoa.get(idPessoa);

        DTOAtaReuniao.DTOAtaReuniaoParticipante d = new DTOAtaReuniao.DTOAtaReuniaoParticipante();
        d.setDocumentoParticipante(p.getComplemento().getCnpj());
        d.setNomeParticipante(p.getNome());
        d.setParticipante(p.getNome());
        d.setParticipanteIdentificador(p.getIdentificador());

        return d;
    }

    /**
     * Fills a previous-meeting row from the referenced minutes' description and identificador.
     */
    public DTOAtaReuniao.DTOAtaReuniaoVinculo getAtaReuniaoParticipante(Long idAtaReuniao){
        AtaReuniao a = get(idAtaReuniao);

        DTOAtaReuniao.DTOAtaReuniaoVinculo d = new DTOAtaReuniao.DTOAtaReuniaoVinculo();
        d.setAtaReuniaoAnterior(a.getDescricao());
        d.setAtaReuniaoAnteriorIdentificador(a.getIdentificador());

        return d;
    }



}
