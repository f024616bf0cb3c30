package com.fenrevio.basementorservice.service.impl.estatisticastouchaccess;

import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.impl.touchaccess.FilaManager;
import com.fenrevio.basementorservice.impl.touchaccess.model.AuxTV;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPool;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.touchvomodel.temp.DTOEstatisticasAccess;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Builds a live statistics snapshot for one company sector from the queue manager's in-memory
 * state. setEstatisticas creates an empty DTO and hands it to each private section builder in
 * turn. Each builder makes its own call to the FilaManager singleton, stores a count, and appends
 * entries to one of the DTO's lists. The waiting-protocol conversion is shared between the overall
 * queue list and the per-type queues.
 */
@Service
public class ServiceEstatisticasTouchAccess extends ServiceGenericImpl{

    /**
     * Each section is queried separately. The counts therefore come from successive reads, not
     * from one joint read.
     */
    public DTOEstatisticasAccess setEstatisticas(SetorEmpresa setor) {
        DTOEstatisticasAccess dto = new DTOEstatisticasAccess();

        setEstatisticasCentroAtendimento(dto, setor);
        setPessoasAguardando(dto, setor);
        setPessoasAtendimento(dto, setor);
        setTelevisores(dto, setor);
        setAtendimentosPorTipo(dto, setor);

        setSubSetores(dto, setor);

        return dto;
    }

    private void setSubSetores(DTOEstatisticasAccess dto, SetorEmpresa setor) {

        // Iterates the sector's sub-sectors directly, so a null collection would throw here.
        for (SubSetorEmpresa sub : setor.getSubSetores()) {

            List<AbertEncCentroAtendContAcesso> centrosAtendAbertos = FilaManager.getInstance().getCentrosAtendimentoAbertos(sub);

            List<AbertEncCentroAtendContAcesso> centrosAtendPausados = FilaManager.getInstance().getCentrosAtendimentoAbertosNaoPausados(sub);

            DTOEstatisticasAccess.SubSetores s = new DTOEstatisticasAccess.SubSetores();
            s.setDescricao(sub.getDescricao());
            s.setNrOrdem(sub.getOrdem());
            // Paused equals open minus open-and-not-paused. For example, 5 open with 3 not paused
            // gives 2 paused.
            s.setNrCentrosAtendimentoPausados(centrosAtendAbertos.size() - centrosAtendPausados.size());
            s.setNrCentrosAtendimentoAbertos(centrosAtendAbertos.size());
            // The strategy description is filled only when a queue strategy is set. Otherwise it
            // keeps the DTO default.
            if (sub.getTipoEstrategiaFila() != null) {
                s.setTipoEstrategia(sub.getTipoEstrategiaFila().getDescricao());
            }
            dto.getSubSetores().add(s);
        }
    }

    private void setEstatisticasCentroAtendimento(DTOEstatisticasAccess dto, SetorEmpresa setor) {
        List<AbertEncCentroAtendContAcesso> centrosAtendAbertos = FilaManager.getInstance().getCentrosAtendimentoAbertos(setor);

        // The count is the list size, so it always matches the number of entries added below.
        dto.setNrCentrosAtendimentoAbertos(centrosAtendAbertos.size());

        for (AbertEncCentroAtendContAcesso cc : centrosAtendAbertos) {

            DTOEstatisticasAccess.CentroAtendimento c = new DTOEstatisticasAccess.CentroAtendimento();
            // Uses the person's toString for the attendant. setPessoasAtendimento uses getNome
            // instead.
            c.setAtendente(cc.getUsuario().getUsuarioBasico().getPessoa().toString());
            c.setCodigo(cc.getCentroAtendimento().getCodigoCentroAtendimento());
            c.setDescricao(cc.getCentroAtendimento().getNome());
            if (cc.getTipoPessoaPref() != null) {
                c.setTipoAtendPref(cc.getTipoPessoaPref().getDescricao());
            }
            // Maps the raw status code to its enum description. The code must be known to the enum
            // lookup for getDescricao to be reachable.
            c.setStatus(EnumConstStatusAbertEncCentroAtend.get(cc.getStatusAbertEnc()).getDescricao());
            c.setDataAbertura(cc.getDataAbertura());

            dto.getCentrosAtendimentoAbertos().add(c);
        }

    }

    private void setPessoasAguardando(DTOEstatisticasAccess dto, SetorEmpresa setor) {
        List<ProtocoloAtendimento> atendNaFila = FilaManager.getInstance().getProtocolosAtendimentoAguardandoAtendimento(setor);

        dto.setNrAtendimentoFila(atendNaFila.size());

        for (ProtocoloAtendimento pp : atendNaFila) {
            dto.getAtendimentosFila().add(convert(pp));
        }
    }

    private void setPessoasAtendimento(DTOEstatisticasAccess dto, SetorEmpresa setor) {
        // Protocols already being served use their own DTO type, which adds the service center and
        // attendant to the fields that convert fills.
        List<ProtocoloAtendimento> atendNaFila = FilaManager.getInstance().getProtocolosAtendimentoAndamento(setor);

        dto.setNrAtendimentoAndamento(atendNaFila.size());

        for (ProtocoloAtendimento pp : atendNaFila) {

            DTOEstatisticasAccess.AtendimentoAndamento c = new DTOEstatisticasAccess.AtendimentoAndamento();
            if (pp.getPessoaContAcesso() != null) {
                c.setNome(pp.getPessoaContAcesso().getPessoa().getNome());
            }
            if (pp.getCartaoIdentificacao() != null) {
                c.setNrCartao(pp.getCartaoIdentificacao().getCodigo());
            }

            c.setNrProtocolo(pp.getNumeroProtocolo());
            c.setTempoEspera(pp.getTempoEspera());

            if (pp.getTipoPessoa() != null) {
                c.setTipoAtendimentoPref(pp.getTipoPessoa().getDescricao());
            }

            // Center and attendant are filled only when the protocol is linked to an opening
            // record. That record's center and user chain is then dereferenced without further
            // checks.
            if (pp.getAbertEncCentroAtend() != null) {
                c.setCentroAtendimento(pp.getAbertEncCentroAtend().getCentroAtendimento().getNome());
                c.setAtendente(pp.getAbertEncCentroAtend().getUsuario().getUsuarioBasico().getPessoa().getNome());
            }

            dto.getAtendimentosAndamento().add(c);
        }
    }

    private void setTelevisores(DTOEstatisticasAccess dto, SetorEmpresa setor) {
        List<AuxTV> tvs = FilaManager.getInstance().getTvs(setor);

        dto.setNrTelevisoresConectados(tvs.size());

        for (AuxTV tv : tvs) {

            DTOEstatisticasAccess.Televisores c = new DTOEstatisticasAccess.Televisores();
            c.setCodigo(tv.getTvChamada().getCodigoTV());
            c.setDescricao(tv.getTvChamada().getDescricao());
            // The television's address field receives its IP as reported by the queue manager.
            c.setEndereco(tv.getIp());

            dto.getTelevisores().add(c);

        }
    }

    private void setAtendimentosPorTipo(DTOEstatisticasAccess dto, SetorEmpresa setor) {
        List<FilaPool> filas = FilaManager.getInstance().getPoolFilasAtendimento(setor);

        for (FilaPool fila : filas) {
            // Each queue pool becomes one per-type entry, carrying its person type's description
            // and weight.
            DTOEstatisticasAccess.AtendimentoAguardandoTipo t = new DTOEstatisticasAccess.AtendimentoAguardandoTipo();
            t.setDescricao(fila.getTipoPessoa().getDescricao());
            // The weight is narrowed to short, so values outside the short range wrap.
            t.setPeso(fila.getTipoPessoa().getPeso().shortValue());
            // The count comes from the pool's own counter, not from the size of the list converted
            // below.
            t.setNrAtendimentos(fila.getNrAtendimentosFila());

            // The entry is added before its waiting list is filled. This works because the DTO
            // holds the same object reference.
            dto.getAtendimentosFilaTipo().add(t);

            for (ProtocoloAtendimento p : fila.getAtendimentosFila()) {
                t.getAtendimentosAguardando().add(convert(p));
            }
        }
    }

    /**
     * Shared by the overall waiting list and the per-type lists. Optional fields (name, card and
     * preferred type) are set only when their source object is present. Protocol number and wait
     * time are always copied.
     */
    private DTOEstatisticasAccess.AtendimentoAguardando convert(ProtocoloAtendimento pp) {

        DTOEstatisticasAccess.AtendimentoAguardando c = new DTOEstatisticasAccess.AtendimentoAguardando();
        if (pp.getPessoaContAcesso() != null) {
            c.setNome(pp.getPessoaContAcesso().getPessoa().getNome());
        }
        if (pp.getCartaoIdentificacao() != null) {
            c.setNrCartao(pp.getCartaoIdentificacao().getCodigo());
        }

        c.setNrProtocolo(pp.getNumeroProtocolo());
        c.setTempoEspera(pp.getTempoEspera());

        if (pp.getTipoPessoa() != null) {
            c.setTipoAtendimentoPref(pp.getTipoPessoa().getDescricao());
        }

        return c;
    }
}
