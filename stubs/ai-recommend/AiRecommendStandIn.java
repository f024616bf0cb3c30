/*
 * STAND-IN FOR: the product-recommendation service (GET /recommendations/<idItem>?howMany=<n>,
 * answering [{"idItem":..,"factor":..}]) used by com.fenrevio.basementorai.recommendation.AIRecommendProductBuilder.
 *
 * It is NOT a trained model: plain HTTP on 127.0.0.1, in memory. It learns from the sales baskets
 * it holds (baskets.csv next to this file, plus baskets added with POST /stub/baskets
 * [[1,2,3],[2,5]]) and answers, for a product, the products bought together with it ranked by
 * item-to-item cosine similarity (baskets with both / sqrt(baskets with each)), at most howMany
 * (1 to 100, default 5), excluding the product itself; an unknown product gets an empty list.
 * GET /stub/state gives the counts.
 *
 * Point the client here with -Dws.ai.recommend.url=http://127.0.0.1:18118.
 * Port: first argument, else STUB_AI_PORT, else 18118.
 */

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AiRecommendStandIn {

    private final List<Set<Long>> cestas = new ArrayList<>();

    public AiRecommendStandIn() {
        for (String[] l : StubKit.dataFile("ai-recommend", "baskets.csv")) {
            Set<Long> c = new LinkedHashSet<>();
            for (String s : String.join(",", l).split(",")) {
                if (!s.isBlank()) {
                    c.add(Long.parseLong(s.trim()));
                }
            }
            if (!c.isEmpty()) {
                cestas.add(c);
            }
        }
    }

    public static HttpServer start(int port) throws Exception {
        AiRecommendStandIn s = new AiRecommendStandIn();
        return StubKit.serve("ai-recommend", port, s::handle);
    }

    public static void main(String[] args) throws Exception {
        start(StubKit.port(args, "STUB_AI_PORT", 18118));
    }

    StubKit.Resp handle(StubKit.Req r) {
        List<String> p = r.parts();
        if (!p.isEmpty() && p.get(0).equals("stub")) {
            if (p.size() == 2 && p.get(1).equals("state")) {
                Set<Long> itens = new LinkedHashSet<>();
                cestas.forEach(itens::addAll);
                return StubKit.Resp.json(200, StubKit.Json.map("baskets", cestas.size(), "items", itens.size()));
            }
            if (p.size() == 2 && p.get(1).equals("baskets") && "POST".equals(r.method)) {
                Object o = r.json();
                if (!(o instanceof List<?> l)) {
                    throw new StubKit.HttpError(400, "A JSON list of baskets (lists of product ids) is expected");
                }
                int n = 0;
                for (Object b : l) {
                    if (!(b instanceof List<?> ids) || ids.isEmpty()) {
                        throw new StubKit.HttpError(400, "Each basket must be a non-empty list of product ids");
                    }
                    Set<Long> c = new LinkedHashSet<>();
                    for (Object id : ids) {
                        c.add(new BigDecimal(String.valueOf(id)).longValueExact());
                    }
                    cestas.add(c);
                    n++;
                }
                return StubKit.Resp.json(201, StubKit.Json.map("added", n, "baskets", cestas.size()));
            }
            return null;
        }
        if (!"GET".equals(r.method) || p.size() != 2 || !p.get(0).equals("recommendations")) {
            return null;
        }
        long item;
        int quantos;
        try {
            item = Long.parseLong(p.get(1));
            quantos = Integer.parseInt(r.query.getOrDefault("howMany", "5"));
        } catch (NumberFormatException e) {
            throw new StubKit.HttpError(400, "idItem and howMany must be numbers");
        }
        if (quantos < 1 || quantos > 100) {
            throw new StubKit.HttpError(400, "howMany must be between 1 and 100");
        }
        Map<Long, Integer> freq = new LinkedHashMap<>();
        Map<Long, Integer> juntos = new LinkedHashMap<>();
        for (Set<Long> c : cestas) {
            for (Long i : c) {
                freq.merge(i, 1, Integer::sum);
            }
            if (c.contains(item)) {
                for (Long i : c) {
                    if (i != item) {
                        juntos.merge(i, 1, Integer::sum);
                    }
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Integer fi = freq.get(item);
        if (fi != null) {
            for (Map.Entry<Long, Integer> e : juntos.entrySet()) {
                double f = e.getValue() / Math.sqrt((double) fi * freq.get(e.getKey()));
                out.add(StubKit.Json.map("idItem", e.getKey(), "factor", BigDecimal.valueOf(f).setScale(4, RoundingMode.HALF_UP)));
            }
        }
        out.sort((a, b) -> {
            int c = ((BigDecimal) b.get("factor")).compareTo((BigDecimal) a.get("factor"));
            return c != 0 ? c : Long.compare((Long) a.get("idItem"), (Long) b.get("idItem"));
        });
        return StubKit.Resp.json(200, out.subList(0, Math.min(quantos, out.size())));
    }
}
